package com.wellalia.utils.ytb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;
import androidx.test.platform.app.InstrumentationRegistry;
import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.fragments.brani.*;
import com.wellalia.stub.ytsearch.YouTubeSearchService;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.Arrays;

/** A YouTube video imported as a song, through the search stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeSearchTest {

	@After
	public void stop() {
		YouTubeSearchService.stop();
	}

	static ListView search(RicercaYTActivity yt, String words) {
		shadowOf(yt).setCurrentFocus(yt.getWindow().getDecorView().findFocus()); // the view that holds focus
		((EditText) yt.findViewById(R.id.cercaYt)).setText(words);
		yt.findViewById(R.id.cercaBtn).performClick();
		App.idle();
		return yt.findViewById(R.id.lv);
	}

	@Test
	public void searchChooseAndFindItInTheYouTubeTab() throws Exception {
		int port = YouTubeSearchService.start(0);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger on the screen: no view gets focus unasked
		Activity launcher = App.launch();
		PreferenceManager.getDefaultSharedPreferences(launcher).edit()
				.putString("youtube_search_url", "http://127.0.0.1:" + port + "/youtube/v3/search").commit();
		SongsActivity songs = App.archive(launcher, 2, SongsActivity.class);
		shadowOf(songs).clickMenuItem(R.id.new_song);
		App.idle();
		assertTrue(App.clickInDialog(songs.getString(R.string.search_on_yube)));
		RicercaYTActivity yt = App.start(RicercaYTActivity.class, shadowOf(songs).getNextStartedActivity());

		assertNull("Cerca first, an empty query: nothing is sent", search(yt, "   ").getAdapter());
		ListView list = search(yt, "karaoke");
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(App.texts(list).containsAll(Arrays.asList("Amazing Grace (Karaoke Version)", "O sole mio | karaoke")));
		ImageView thumbnail = list.getChildAt(0).findViewById(R.id.ivv);
		assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		list = search(yt, "grace");
		assertEquals(Arrays.asList("Amazing Grace (Karaoke Version)"), App.texts(list));
		assertTrue(App.click(list, "Amazing Grace (Karaoke Version)"));
		App.back(songs, yt);

		assertTrue(App.page(songs, SongsActivity.fragments, 2).contains("Amazing Grace (Karaoke Version)"));
		assertTrue(App.click(SongsActivity.fragments.get(2).getView(), "Amazing Grace (Karaoke Version)"));
		View detail = App.start(BranoDetailActivity.class, shadowOf(songs).getNextStartedActivity()).getWindow().getDecorView();
		assertTrue(App.texts(detail).contains("https://www.youtube.com/watch?v=amzGrace001"));
		assertEquals("a video has no preview here", View.GONE, detail.findViewById(R.id.ButtonRegistrazioneStartPlay).getVisibility());
	}
}
