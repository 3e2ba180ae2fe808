/*
 * Collects string fields and file streams for a request and turns them into a request body. String
 * fields are never sent one by one: encryptParams serializes the whole map to JSON, encrypts it
 * with AesCipher and URL-encodes the result into a single sign field. getEntity writes that field
 * and the files into an in-memory multipart body, whose bytes BytesRequest sends. ApiClient's GET
 * path reads the params map directly instead.
 */
package com.midalia.szd.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.midalia.szd.common.util.AesCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    protected final String className;
    /**
     * Insertion order is kept, which fixes the key order in the JSON that gets encrypted.
     */
    protected LinkedHashMap<String, String> params;
    /**
     * Keyed by the put key only so that later entries replace earlier ones; the keys never appear
     * in the body.
     */
    protected LinkedHashMap<String, FilePart> files;
    private static String charset = "UTF-8";

    /**
     * Part name given to every file. When it is set empty through the constructor, each file's own
     * name is used instead.
     */
    private String fileFieldName = "images";

    public RequestParams(){

        className = this.getClass().getSimpleName();
        init();
    }

    public RequestParams(String fileFieldName){

        className = this.getClass().getSimpleName();
        init();
        this.fileFieldName = fileFieldName;
    }

    public RequestParams(String key, String value){
        className = this.getClass().getSimpleName();
        init();
        put(key, value);
    }

    private void init() {
        params = new LinkedHashMap<String, String>();
        files = new LinkedHashMap<String, FilePart>();
    }

    /**
     * A null key or value is ignored. Putting an existing key replaces its value but keeps its
     * first position in the order.
     */
    public void put(String key, String value) {
        if(key != null && value != null){
            params.put(key, value);
        }
    }
    /**
     * Opens the file now. If it cannot be found, the stack trace is printed and nothing is added.
     */
    public void put(String key, File file) {

        try {
            put(key, new FileInputStream(file), file.getName());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    public void put(String key, InputStream stream, String filename) {
        put(key, stream, filename, null);
    }
    public String get(String key){

        return params.get(key);
    }

    /**
     * A null key or stream is ignored. Replacing a key closes the stream it held before, unless
     * the same stream is put again.
     */
    public void put(String key, InputStream stream, String filename, String contentType) {
        if(key != null && stream != null){
            FilePart old = files.put(key, new FilePart(stream, filename, contentType));
            if (old != null && old.inputStream != null && old.inputStream != stream) {
                try {
                    old.inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null if encryption or encoding throws. The result is already URL-encoded, even when
     * it is placed in a multipart body.
     */
    private String encryptParams(LinkedHashMap<String, String> params) {

        Gson gson = new Gson();
        String content = gson.toJson(params);
        String signedParams = null;
        try {
            signedParams = AesCipher.encrypt(content);
            signedParams = URLEncoder.encode(signedParams, charset);
        } catch (Exception e) {
            e.printStackTrace();
            signedParams = null;
        }

        return signedParams;
    }

    /**
     * With files, the sign field goes first as an ordinary part, followed by one part per file.
     * Without files but with fields, the body is just the sign part closed by the final boundary.
     * With neither, the entity stays empty.
     */
    public HttpEntity getEntity() {
        MultipartEntity entity = new MultipartEntity();

        if(!files.isEmpty()){
            if (!params.isEmpty()){
                try {

                    String enc = encryptParams(params);
                    entity.addPart("sign", enc);

                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            // index marks the last entry so that only that file writes the closing boundary. For
            // two files index is 1: the first (count 0) writes a separator and the second (count
            // 1) closes the body.
            int index = files.entrySet().size() - 1 , count = 0;

            for (Map.Entry<String, FilePart> entry : files.entrySet()) {

                FilePart value = entry.getValue();
                if(value.inputStream != null) {

                    String partName;
                    // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                    // file's name, or to "nofilename" when none was given.
                    if(TextUtils.isEmpty(fileFieldName)){
                        partName = value.getFileName();
                    }else{
                        partName = fileFieldName;
                    }

                    if(value.contentType != null){
                        entity.addPart(partName, value.getFileName(), value.inputStream, value.contentType,
                                count == index);
                    }else{
                        entity.addPart(partName, value.getFileName(), value.inputStream,
                                count == index);
                    }
                }
                count++;
            }
        }else if(!params.isEmpty()){
            try {

                String encryptedParams = encryptParams(params);
                entity.addSignPart("sign", encryptedParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Returns one pair named sign holding the encrypted, URL-encoded fields; files are not
     * included.
     */
    protected   List<BasicNameValuePair> toNameValuePairs() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("sign", encryptParams(this.params)));
        return params;
    }

    private final static char[] boundaryChars =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                    .toCharArray();

    /**
     * Builds the whole multipart body in memory in bos as parts are added. writeTo and getContent
     * only copy bytes already written.
     */
    class MultipartEntity implements HttpEntity {
        private String boundary = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        boolean lastBoundaryWritten = false;
        boolean firstBoundaryWritten = false;

        /**
         * The boundary is 30 characters drawn at random from the 64 in boundaryChars.
         */
        public MultipartEntity() {
            final StringBuffer buf = new StringBuffer();
            final Random rand = new Random();
            for (int i = 0; i < 30; i++) {
                buf.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
            }
            this.boundary = buf.toString();
        }

        /**
         * Writes the opening delimiter once. Every addPart variant calls this first, so the first
         * part written gets it.
         */
        public void writeFirstBoundaryIfNeeds(){
            if (!firstBoundaryWritten){
                try {
                    bos.write(("--" + boundary + "\r\n").getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            firstBoundaryWritten = true;
        }

        /**
         * Writes the closing delimiter once. getContentLength also calls it, so asking for the
         * length completes the body.
         */
        public void writeLastBoundaryIfNeeds(){
            if(!lastBoundaryWritten){

                try {
                    bos.write(("\r\n--" + boundary + "--\r\n").getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                lastBoundaryWritten = true;
            }
        }

        /**
         * Text part followed by a plain delimiter, which leaves the body open for the file parts
         * that getEntity adds next.
         */
        public void addPart(final String key, final String value) {
            writeFirstBoundaryIfNeeds();
            try {
                bos.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n")
                        .getBytes());
                bos.write(value.getBytes());
                bos.write(("\r\n--" + boundary + "\r\n").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as addPart but ends with the closing delimiter, so it fits a body that has this one
         * part only.
         */
        public void addSignPart(final String key, final String value) {
            writeFirstBoundaryIfNeeds();
            try {
                bos.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n")
                        .getBytes());
                bos.write(value.getBytes());
                bos.write(("\r\n--" + boundary + "--\r\n").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        public void addPart(final String key, final String fileName, final InputStream fin, boolean isLast) {
            addPart(key, fileName, fin, "application/octet-stream", isLast);
        }

        /**
         * Copies the stream in 4096-byte chunks and closes it in every case, so each stored stream
         * can be written only once.
         */
        public void addPart(final String key, final String fileName, final InputStream fin, String type, boolean isLast){
            writeFirstBoundaryIfNeeds();
            try {
                type = "Content-Type: "+type+"\r\n";
                bos.write(("Content-Disposition: form-data; name=\"" + key
                        + "\"; filename=\"" + fileName + "\"\r\n").getBytes());
                bos.write(type.getBytes());
                bos.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes());

                final byte[] tmp = new byte[4096];
                int l = 0;
                while ((l = fin.read(tmp)) != -1) {
                    bos.write(tmp, 0, l);
                }
                if(!isLast)
                    bos.write(("\r\n--" + boundary + "\r\n").getBytes());
                else{
                    writeLastBoundaryIfNeeds();
                }
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public void addPart(final String key, final File value, boolean isLast) {
            try {
                addPart(key, value.getName(), new FileInputStream(value), isLast);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * The length is the size of the buffered body after making sure it has been closed.
         */
        @Override
        public long getContentLength() {
            writeLastBoundaryIfNeeds();
            return bos.toByteArray().length;
        }

        @Override
        public Header getContentType() {
            return new BasicHeader("Content-Type",
                    "multipart/form-data; boundary=" + boundary);
        }

        @Override
        public boolean isChunked() {
            return false;
        }

        @Override
        public boolean isRepeatable() {
            return false;
        }

        @Override
        public boolean isStreaming() {
            return false;
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            outstream.write(bos.toByteArray());
        }

        @Override
        public Header getContentEncoding() {
            return null;
        }

        @Override
        public void consumeContent() throws IOException,
                UnsupportedOperationException {
            if (isStreaming()) {
                throw new UnsupportedOperationException(
                        "Streaming entity does not implement #consumeContent()");
            }
        }

        @Override
        public InputStream getContent() throws IOException,
                UnsupportedOperationException {
            return new ByteArrayInputStream(bos.toByteArray());
        }
    }

    private static class FilePart {
        public InputStream inputStream;
        public String fileName;
        public String contentType;

        public FilePart(InputStream inputStream, String filename,
                        String contentType) {
            this.inputStream = inputStream;
            this.fileName = filename;
            this.contentType = contentType;
        }

        /**
         * Falls back to "nofilename", so the filename attribute is never null.
         */
        public String getFileName() {
            if (fileName != null) {
                return fileName;
            } else {
                return "nofilename";
            }
        }
    }
}
