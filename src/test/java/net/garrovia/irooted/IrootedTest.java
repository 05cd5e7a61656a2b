/*
 * Drives the Irooted activity under Robolectric, with su and busybox replaced by shell scripts in
 * a temporary folder. RootTools is pointed at that folder through the roottools.path property,
 * which is set before each activity is built. The tests check the launch state, the rooted and
 * unrooted results with their flag, text and colour, when the install button shows, and the view
 * intents fired by two clicks. Results are awaited by polling the result label while running the
 * main looper.
 */
package net.garrovia.irooted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class IrootedTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Irooted activity;

	@Before
	public void setUp() {
		// Must be set before the activity is built so that lookups never fall back to PATH. The
		// folder starts empty, so neither tool is found.
		System.setProperty("roottools.path", folder.getRoot().getPath());
		activity = Robolectric.buildActivity(Irooted.class).setup().get();
	}

	@After
	public void tearDown() {
		// Cleared so the folder path does not carry into later tests run in the same JVM.
		System.clearProperty("roottools.path");
	}

	@Test
	public void launchShowsInfoAndHidesResultAndInstall() {
		assertTrue(text(R.id.textView1).startsWith("What Is Rooting, Exactly?"));
		assertEquals(View.GONE, activity.findViewById(R.id.imgCheck).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.button2).getVisibility());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
	}

	@Test
	public void checkShowsEachResultAlone() throws Exception {
		// su holds its answer until the prompt is granted, which the screen must not wait for.
		tool("su", "for i in $(seq 100); do [ -f \"$(dirname \"$0\")/granted\" ] && break; sleep 0.05; done\n"
				+ "while read c; do [ \"$c\" = id ] && echo 'uid=0(root) gid=0(root)'; done");
		tool("busybox", "");
		activity.findViewById(R.id.button1).performClick();
		// Right after the click the label is still empty and the flag hidden, which shows the
		// check runs off the main thread while su waits.
		assertEquals("", text(R.id.lblResult));
		assertEquals(View.GONE, activity.findViewById(R.id.imgCheck).getVisibility());
		// Creating granted ends the su script's wait loop. Without it the loop gives up after 100
		// polls of 0.05 s, about five seconds.
		assertTrue(new File(folder.getRoot(), "granted").createNewFile());
		awaitResult();
		assertResult(R.drawable.flag_green, "** ROOTED :)  ** \nBusybox available", Color.GREEN);
		assertEquals(View.GONE, activity.findViewById(R.id.button2).getVisibility());

		// Deleting both scripts means neither is found, which gives the red unrooted result.
		emptyFolder();
		check();
		assertResult(R.drawable.flag_red, "** NOT ROOTED :( ** \nBusybox NOT available", Color.RED);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void installButtonHidesOnceBusyboxIsFound() throws Exception {
		// With the folder empty, no busybox is found, so the install button shows.
		check();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button2).getVisibility());
		tool("busybox", "");
		check();
		assertEquals(View.GONE, activity.findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void installOpensBusyboxStorePage() throws Exception {
		check();
		activity.findViewById(R.id.button2).performClick();
		assertView(shadowOf(activity).getNextStartedActivity(), "market://details?id=stericson.busybox");
	}

	@Test
	public void infoTextOpensReadMore() {
		activity.findViewById(R.id.textView1).performClick();
		assertView(shadowOf(activity).getNextStartedActivity(), "http://en.wikipedia.org/wiki/Android_rooting");
	}

	private void check() throws InterruptedException {
		((TextView) activity.findViewById(R.id.lblResult)).setText("");
		activity.findViewById(R.id.button1).performClick();
		awaitResult();
	}

	private void awaitResult() throws InterruptedException {
		// Polls up to 1000 times at 10 ms each, about ten seconds, idling the main looper so that
		// posted UI updates run. On timeout it returns quietly and the asserts that follow fail.
		for (int i = 0; i < 1000 && text(R.id.lblResult).isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertResult(int flag, String result, int color) {
		ImageView flagView = activity.findViewById(R.id.imgCheck);
		assertEquals(View.VISIBLE, flagView.getVisibility());
		// Compares the resource id the drawable was created from, not its pixels.
		assertEquals(flag, shadowOf(flagView.getDrawable()).getCreatedFromResId());
		assertEquals(result, text(R.id.lblResult));
		assertEquals(color, ((TextView) activity.findViewById(R.id.lblResult)).getCurrentTextColor());
	}

	private static void assertView(Intent intent, String uri) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	private void tool(String name, String body) throws IOException {
		File file = new File(folder.getRoot(), name);
		// An empty body gives a script that just exits. That is enough for busybox, where only
		// presence and execute permission are checked.
		Files.writeString(file.toPath(), "#!/bin/sh\n" + body + "\n");
		// The lookup skips files that cannot be executed.
		assertTrue(file.setExecutable(true));
	}

	private void emptyFolder() {
		// Fails the test if any file cannot be deleted.
		for (File file : folder.getRoot().listFiles())
			assertTrue(file.delete());
	}
}
