// Stands in for BridgeWebView of the jsbridge library (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a two-way bridge: the page calls Java handlers registered by name
 * (WebViewJavascriptBridge.callHandler(name, data, callback)) and Java calls the page's handlers
 * (WebViewJavascriptBridge.registerHandler(name, function(data, callback))). Answers travel back
 * to the caller's callback.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class BridgeWebView extends WebView {

    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='js_cb_'+(++uid);callbacks[id]=cb;}"
            + "BridgeNative.callNative(name,data==null?null:String(data),id);},"
            + "_handleMessageFromNative:function(name,data,id){var fn=handlers[name];if(!fn)return;"
            + "fn(data,function(answer){if(id)BridgeNative.respond(id,answer==null?null:String(answer));});},"
            + "_handleResponseFromNative:function(id,data){var cb=callbacks[id];"
            + "if(cb){delete callbacks[id];cb(data);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private long uniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "BridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        loadUrl(BRIDGE_JS);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler handlerName with data; its answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "java_cb_" + (++uniqueId);
            callbacks.put(callbackId, callBack);
        }
        // Unlike the jsbridge library, which queues calls made before the page has finished
        // loading and sends them once it has, this stub sends at once. A call made before the
        // bridge is injected therefore reaches no page handler, and its callback stays in
        // callbacks unanswered.
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(handlerName)
                + "," + (data == null ? "null" : JSONObject.quote(data)) + "," + JSONObject.quote(callbackId) + ");");
    }

    /**
     * Called by the page from the JavaScript thread; the work is moved to the UI thread.
     */
    private class NativeSide {

        @JavascriptInterface
        public void callNative(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    // A name with no registered handler is dropped here without an answer. The
                    // jsbridge library passes such a call to its default handler instead, which
                    // does answer.
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                loadUrl("javascript:WebViewJavascriptBridge._handleResponseFromNative("
                                        + JSONObject.quote(callbackId) + ","
                                        + (answer == null ? "null" : JSONObject.quote(answer)) + ");");
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
