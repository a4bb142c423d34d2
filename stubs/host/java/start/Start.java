// The app's start on this machine: Robolectric is the Android host. It creates MyApplication as
// Android does, registers the MediaStore stand-in filled from the folder -Dpictures names, starts
// the launcher MainActivity, grants the storage permission through the app's own request (unless
// -Dgrant=false), then prints what the screen shows and writes it as a PNG (-Dscreen, default
// target/screen.png). -Dactions takes user actions in turn (see act). Run:
// mvn -q test -Dtest=Start -Dpictures=<folder> [-Dactions=long:iv_photo:0,menu:select_all]
package start;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import stubs.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cytano.gallery.release.androidx-startup");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String pictures = System.getProperty("pictures");
        if (pictures != null) {
            addFolder(new File(pictures));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        settle();
        if (!"false".equals(System.getProperty("grant"))) {
            View button = activity.findViewById(R.id.requestPermissionBtn);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                settle();
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                // An array of zeros reports every asked permission as PERMISSION_GRANTED, which is
                // 0 on Android; on a device the system shows its dialog and the result carries the
                // user's answer instead.
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
                settle();
            }
        }
        String actions = System.getProperty("actions", "");
        for (String action : actions.isEmpty() ? new String[0] : actions.split(",")) {
            activity = act(activity, action.trim().split(":"));
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    /**
     * One user action: tab:N, tap:ID:N or long:ID:N (the N-th view with that id, or the nearest
     * ancestor that takes the click), menu:ID (the toolbar menu). Returns the activity now on
     * screen, starting the one the action opened.
     */
    static Activity act(Activity activity, String[] action) throws InterruptedException {
        System.out.println("> " + String.join(":", action));
        if (action[0].equals("tab")) {
            ((ViewPager) activity.findViewById(R.id.view_pager))
                    .setCurrentItem(Integer.parseInt(action[1]));
        } else if (action[0].equals("menu")) {
            ((Toolbar) activity.findViewById(R.id.my_toolbar))
                    .getMenu().performIdentifierAction(id(activity, action[1]), 0);
        } else {
            View view = find(activity.getWindow().getDecorView(), id(activity, action[1]), new int[]{Integer.parseInt(action[2])});
            boolean longPress = action[0].equals("long");
            while (view.getParent() instanceof View && !(longPress ? view.isLongClickable() : view.hasOnClickListeners())) {
                view = (View) view.getParent();
            }
            if (longPress) {
                view.performLongClick();
            } else {
                view.performClick();
            }
        }
        settle();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // Unlike Android, which pauses and stops the current activity when another starts,
            // this builds the next activity directly and leaves the previous one resumed.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static View find(View view, int id, int[] left) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && left[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adds one MediaStore row per picture or video in the folder and its subfolders.
     */
    static void addFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(file);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            boolean video = ext.matches("mp4|3gp|webm|mkv");
            if (!video && !ext.matches("jpg|jpeg|png|gif|webp|bmp")) {
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("mime_type", (video ? "video/" : "image/") + (ext.equals("jpg") ? "jpeg" : ext));
            row.put("media_type", video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            row.put("bucket_id", folder.getAbsolutePath().hashCode());
            row.put("bucket_display_name", folder.getName());
            row.put("datetaken", file.lastModified());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("_size", file.length());
            if (!video) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                row.put("width", bounds.outWidth);
                row.put("height", bounds.outHeight);
            }
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        }
    }

    /**
     * Runs the main looper until the delayed work (the wall attaches its adapter after 100 ms) and
     * Glide's background loads are done.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // Unlike a device's main looper, which runs on its own, this one runs only here. Each
            // round advances it 200 ms, so twenty rounds cover 4 s of looper time. The 50 ms real
            // sleeps let background threads post their results.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" items=").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
