/*
 * Walks the picture picker from the album list into the drag-select grid with a limit of 2, using
 * three small JPEGs written into a "Camera" cache folder and handed to MediaStoreProvider.install.
 * The limit travels as the "limit" intent extra from AlbumListActivity to the gallery it opens.
 * Selection by tap is checked through the badge, the refused third pick and the ordered paths
 * stored in DataStore under "photos_return". Handing the result back to the album list produces
 * "photo_list_return". A second gallery built from the same intent repeats the limit check with a
 * long-press drag, using ChanceTest.touch to send the motion events.
 */
package com.midalia.szd.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.MediaStoreProvider;
import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.chance.ChanceTest;
import com.midalia.szd.common.util.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void theGalleryReturnsThePicturesChosenInOrderAndStopsAtItsLimit() throws Exception {
        AppTestSupport.startBackendAndResetApp();
        File folder = new File(SzdApplication.getAppContext().getCacheDir(), "Camera");
        folder.mkdirs();
        File[] photos = new File[3];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = new File(folder, "p" + i + ".jpg");
            // Widths of 40, 41 and 42 pixels make the three files differ. ImageIO writes real JPEG
            // data to disk.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "jpg", photos[i]);
        }
        MediaStoreProvider.install(photos);

        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class,
                new Intent(SzdApplication.getAppContext(), AlbumListActivity.class).putExtra("limit", 2)).setup().get();
        // The folder list is found as the first child of the content view rather than by an id.
        ListView folders = (ListView) ((android.view.ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0);
        // The ListView shadow builds the item views so that getChildAt(0) returns a real row.
        shadowOf(folders).populateItems();
        // The row text is the folder name followed by its picture count, 3 here.
        assertEquals("Camera (3)", ((TextView) folders.getChildAt(0)).getText().toString());
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        Intent open = shadowOf(albums).getNextStartedActivity();
        // The limit of 2 given to the album list must be passed on in the intent that opens the
        // gallery.
        assertEquals(2, open.getIntExtra("limit", 0));

        DragSelectGalleryActivity gallery = Robolectric.buildActivity(DragSelectGalleryActivity.class, open).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.grid);
        // Idles the main looper so the RecyclerView lays out its cells before any of them is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: p2, p1, p0. The third pick is over the limit and refused.
        cell(grid, 1).performClick();
        // Positions map newest first: position 1 is p1, position 0 is p2 and position 2 is p0.
        // These three clicks pick p1, then p2, then try p0.
        cell(grid, 0).performClick();
        cell(grid, 2).performClick();
        assertEquals("2", ((TextView) gallery.findViewById(R.id.badge)).getText().toString());
        // The refused cell, p0 at position 2, shows no check mark.
        assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.image_check).getVisibility());
        gallery.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The keys keep pick order: p1, tapped first at position 1, comes before p2, tapped second
        // at position 0.
        assertEquals(List.of(photos[1].getPath(), photos[2].getPath()),
                new ArrayList<>(((Map<?, ?>) DataStore.get("photos_return")).keySet()));

        // Feeding RESULT_OK back to the album list is what produces the "photo_list_return" list
        // read next.
        shadowOf(albums).receiveResult(open, Activity.RESULT_OK, null);
        List<?> picked = (List<?>) DataStore.get("photo_list_return");
        // The first Photo in the list is p1, so this list also keeps pick order.
        assertEquals(photos[1].getPath(), ((AlbumListActivity.Photo) picked.get(0)).data);
        assertEquals(2, picked.size());

        // Drag selection: long-press p1, drag over p0, then back across the anchor over p2, lift.
        // At the limit p0 must give way so p2 can join the span.
        DragSelectGalleryActivity again = Robolectric.buildActivity(DragSelectGalleryActivity.class, open).setup().get();
        // The second gallery is built from the same intent, so it has the same limit of 2.
        RecyclerView dragGrid = again.findViewById(R.id.grid);
        cell(dragGrid, 1).performLongClick();
        assertEquals(View.VISIBLE, cell(dragGrid, 1).findViewById(R.id.image_check).getVisibility());
        // Moving over position 2 (p0) fills the limit with p1 and p0.
        drag(dragGrid, 2, MotionEvent.ACTION_MOVE);
        drag(dragGrid, 0, MotionEvent.ACTION_MOVE);
        // The lift lands on the same cell as the last move, so the final span runs from p1 to p2.
        drag(dragGrid, 0, MotionEvent.ACTION_UP);
        assertEquals("2", ((TextView) again.findViewById(R.id.badge)).getText().toString());
        assertEquals(View.VISIBLE, cell(dragGrid, 0).findViewById(R.id.image_check).getVisibility());
        assertEquals(View.VISIBLE, cell(dragGrid, 1).findViewById(R.id.image_check).getVisibility());
        assertEquals(View.GONE, cell(dragGrid, 2).findViewById(R.id.image_check).getVisibility());
    }

    /**
     * Touches the centre of the cell within the grid. For a cell with left 100 and width 60, the x
     * value is 100 + 30 = 130.
     */
    private static void drag(RecyclerView grid, int position, int action) {
        View target = cell(grid, position);
        ChanceTest.touch(grid, action, target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f);
    }

    /**
     * Idles before every lookup so layout from the previous click is done.
     * findViewHolderForAdapterPosition returns null for a cell that is not laid out, and reading
     * itemView would then throw.
     */
    private static View cell(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
