package com.telvatix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as Android does (the Application, then the launcher intent) with the back-end
 * stand-in running, and shows what each screen it reaches holds: its texts on the console and a
 * picture in target/screens/. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final App app = new App();

    @Test
    public void start() throws IOException {
        Activity splash = Screens.launch();
        show(1, splash);
        Screens.advance(Duration.ofSeconds(1));
        show(2, Screens.next(splash));
    }

    private static void show(int step, Activity activity) throws IOException {
        Screens.idle();
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.print(Screens.texts(activity));
    }
}
