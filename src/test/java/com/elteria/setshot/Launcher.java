/*
 * Starts MainActivity through Robolectric's full setup with native graphics, so views really
 * render. It prints the text of each of six menu views that is showing, then draws the window's
 * decor view into a screen-sized bitmap and writes it as a PNG. Nothing is asserted; the test is
 * run by hand to look at the menu.
 */
package com.elteria.setshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts SetShot in Robolectric as Android would, prints what the main menu shows and saves the
 * screen as target/setshot-main.png. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		for (int id : new int[] { R.id.tvTitle, R.id.tvSound, R.id.btnStartGame, R.id.btnVariableButton1,
				R.id.btnVariableButton2, R.id.btnHelp }) {
			TextView view = (TextView) activity.findViewById(id);
			// isShown is false when the view or any parent is not visible, so hidden buttons print
			// nothing.
			if (view.isShown()) {
				System.out.println(view.getText());
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if no target
		// directory exists there.
		try (FileOutputStream out = new FileOutputStream("target/setshot-main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/setshot-main.png");
	}
}
