/*
 * Plays music through the app's screens under Robolectric, against the stub server and
 * Robolectric's shadow media player. setUp registers three WAV URLs with the shadow player and
 * resets MusicPlayerManager and other static state, so no playback, play mode, timer selection or
 * user carries over between tests. Tests reach screens through BannerHelper links from the shell
 * or through DialogActivity tags, and next builds whichever activity was started. runFor and
 * runUntil pump the main looper in small steps. playFirstOfSleepAlbum is the shared path: the
 * centre, its first category, then the first of that album's two tracks, ending with playback
 * running.
 */
package com.ant.module.music

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserManager
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.module.login.bean.UserInfoBean
import com.ant.module.music.activity.MusicListActivity
import com.ant.module.music.activity.MusicTypeActivity
import com.ant.module.music.adapter.MusicListAdapter
import com.ant.module.music.adapter.MusicTypeAdapter
import com.ant.module.music.activity.PhoneMusicDetailActivity
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.fragment.MusicCollectFragment
import com.ant.module.mine.viewmodel.TimeModel
import com.ant.module.dialog.MusicListDialog
import com.ant.module.login.activity.LoginActivity
import com.ant.views.CheckImageView
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ant.module.music.viewmodel.MusicViewModel
import com.google.gson.Gson
import com.torbetia.abzai.Jobs
import com.google.gson.JsonParser
import com.music.player.lib.manager.MusicPlayerManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.time.Duration

/** Music: the centre (M1), an album's tracks (M2), now playing (M3), collected music (N10), the sleep timer (N7), the play-list popup (P13). */
@RunWith(RobolectricTestRunner::class)
class MusicJobsTest {
    /**
     * A getter, so each use reads the current singleton rather than one captured at construction.
     */
    private val player get() = MusicPlayerManager.getInstance()

    @Before
    fun setUp() {
        StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        for (i in 1..3) {
            val uri = Uri.parse("${StubServer.store().base}/static/music/m$i.wav")
            // Each track is declared with a 600 000 ms (ten-minute) duration and a 10 ms
            // preparation delay; the shadow player needs this info to accept the source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(600_000, 10))
        }
        // Stops and clears the player, empties its queue with index -1, and sets play mode 0.
        player.unInitialize(context, true)
        player.updateMusicPlayerData(emptyList(), -1)
        player.playerModel = 0
        MusicViewModel.onItemCheck.value = null
        // Tests start logged out; login() sets a user where needed.
        UserManager.userBean = null
    }

    @After
    fun tearDown() = StubServer.stop()

    private fun runFor(ms: Long) {
        // Runs for ms of real time whatever the state, advancing the looper 50 ms per round.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun runUntil(seconds: Long = 5, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        // Checks in 50 ms slices and fails with a message once the given seconds pass.
        while (!done() && System.currentTimeMillis() < end) runFor(50)
        assertTrue("state not reached in ${seconds}s", done())
    }

    private fun login() {
        val form = FormBody.Builder().add("account", "13800138000").add("password", "123456").build()
        val request = Request.Builder().url("${StubServer.store().base}/api/user/login").post(form).build()
        // The request runs synchronously on the test thread straight against the stub, bypassing
        // the app, and its data.userinfo becomes the current user.
        val body = OkHttpClient().newCall(request).execute().body!!.string()
        UserManager.userBean = Gson().fromJson(JsonParser.parseString(body).asJsonObject["data"], UserInfoBean::class.java).userinfo
    }

    /** The shell as the launcher leaves it (it sets up the player), then a server link of link_type. */
    private fun fromLink(linkType: Int): AppCompatActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives the shell time to finish setting up the player before the link is followed.
        runFor(300)
        BannerHelper.startNewActivity(main, BannerBean(link_type = linkType))
        return next(main)
    }

    private fun next(from: AppCompatActivity): AppCompatActivity {
        val intent = shadowOf(from).nextStartedActivity
        // The started activity's class is loaded by name, so any target can be built from its own
        // intent.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { runFor(200) }
    }

    private fun RecyclerView.tap(position: Int) {
        // Waits until the row is bound, then taps it and lets 300 ms of work run.
        runUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        runFor(300)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The centre, an album of it, the first track played from the list. */
    private fun playFirstOfSleepAlbum(): AppCompatActivity {
        val centre = fromLink(6)
        val grid = centre.findViewById<RecyclerView>(R.id.recycler_view)
        runUntil { (grid.adapter as MusicTypeAdapter).data.isNotEmpty() }
        // Position 0 is the first category, listed as 助眠.
        grid.tap(0)
        val album = next(centre)
        val list = album.findViewById<RecyclerView>(R.id.recycler_view)
        // The album is expected to hold two tracks; other tests also play the second one.
        runUntil { list.adapter!!.itemCount == 2 }
        list.tap(0)
        runUntil { player.isPlaying }
        return album
    }

    @Test
    fun m1CentreShowsCategoriesAndTheBarTheCurrentTrack() {
        val centre = fromLink(6)
        assertTrue(centre is MusicTypeActivity)
        val adapter = centre.findViewById<RecyclerView>(R.id.recycler_view).adapter as MusicTypeAdapter
        runUntil { adapter.data.isNotEmpty() }
        assertEquals(listOf("助眠", "五音疗疾"), adapter.data.map { it.name })
        // The control bar stays hidden while nothing has played.
        assertEquals(View.GONE, centre.findViewById<View>(R.id.layout_control).visibility)

        playFirstOfSleepAlbum()
        // Reopening the centre after playback shows the bar with the current track and album.
        val again = fromLink(6)
        val bar = again.findViewById<View>(R.id.layout_control)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("雨夜竹林", bar.text(com.torbetia.abzai.R.id.tv_name))
        assertEquals("小艾电台", bar.text(R.id.tv_zhuanji))
        // The bar's play button toggles: first it pauses, then it resumes after 300 ms.
        bar.findViewById<View>(com.torbetia.abzai.R.id.iv_play).performClick()
        runUntil { !player.isPlaying }
        runFor(300)
        bar.findViewById<View>(com.torbetia.abzai.R.id.iv_play).performClick()
        runUntil { player.isPlaying }
    }

    /** Collected rows of user 1 on the server: (type, id). */
    private fun collects() = StubServer.store().rows("collects").filter { it["user_id"].asInt == 1 }
        .map { it["type"].asInt to it["id"].asString }

    private fun View.click(id: Int) {
        Jobs.tap(findViewById(id))
        runFor(300)
    }

    @Test
    fun m3NowPlayingPlayPauseNextLastSeekAndMode() {
        // next on the album opens the now-playing screen started by the track tap.
        val now = next(playFirstOfSleepAlbum()).window.decorView
        val play = now.findViewById<CheckImageView>(R.id.iv_play)
        runUntil { play.isChecked }
        now.click(R.id.iv_play)
        runUntil { !player.isPlaying && !play.isChecked }
        // Next and previous move between the album's two tracks and keep playing.
        now.click(R.id.iv_next)
        runUntil { player.isPlaying && now.text(R.id.tv_music_name) == "山间溪流" }
        now.click(R.id.iv_pre)
        runUntil { player.isPlaying && now.text(R.id.tv_music_name) == "雨夜竹林" }

        val bar = now.findViewById<SeekBar>(R.id.music_seek_bar)
        // Drives the seek bar's listener by hand, as a drag would.
        val drag = shadowOf(bar).onSeekBarChangeListener
        drag.onStartTrackingTouch(bar)
        bar.progress = 50
        drag.onProgressChanged(bar, 50, true)
        runFor(1200)
        // While tracking, progress stays at 50 and the time label shows 50% of 600 000 ms, that is
        // 300 s as 05:00, so playback does not overwrite the thumb.
        assertEquals(50, bar.progress)
        assertEquals("05:00", now.text(R.id.music_current_time))
        drag.onStopTrackingTouch(bar)
        runFor(1200)
        // After release, playback continues from the half-way point; 1% is 6 s, so 1.2 s later
        // progress stays within 50..55.
        assertTrue("progress ${bar.progress}", bar.progress in 50..55)

        // The mode button moves playerModel from 0 to 1 and checks itself.
        now.click(R.id.iv_cycle)
        assertEquals(1, player.playerModel)
        assertTrue(now.findViewById<CheckImageView>(R.id.iv_cycle).isChecked)
    }

    @Test
    fun m2AlbumTrackPlaysAndCollectTogglesOnTheServer() {
        login()
        val now = next(playFirstOfSleepAlbum()).window.decorView
        assertEquals("雨夜竹林", player.currentPlayerMusic!!.audioName)
        // The collect row is keyed by the track's audioId as a string, with type 3.
        val id = player.currentPlayerMusic!!.audioId.toString()
        val collect = now.findViewById<CheckImageView>(R.id.iv_collect)
        now.click(R.id.ll_coll)
        runUntil { collect.isChecked && (3 to id) in collects() }
        Thread.sleep(1400) // the app's repeated-click filter
        now.click(R.id.ll_coll)
        runUntil { !collect.isChecked && (3 to id) !in collects() }
    }

    @Test
    fun n10SwipeDeleteRemovesACollectedTrackOnTheServer() {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "我的收藏")
        val screen = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        Jobs.tapTab(screen.findViewById(R.id.tab_layout), "音乐")
        runFor(300)
        // Flattens the fragment tree, since the music collection page sits inside nested child
        // fragment managers.
        fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        val page = all(screen.supportFragmentManager.fragments).filterIsInstance<MusicCollectFragment>().single()
        // User 1 starts with one collected track, 山间溪流.
        runUntil { page.musicListAdapter.data.map { it.audioName } == listOf("山间溪流") }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Laying out at 1080×1920 makes the list bind row 0; the parent of its 删除 label is then
        // tapped as the row's delete action.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (Jobs.label(list.findViewHolderForAdapterPosition(0)!!.itemView, "删除")!!.parent as View).performClick()
        runUntil { page.musicListAdapter.data.isEmpty() }
        // Deleting removes the server row too, leaving user 1 with none.
        assertEquals(emptyList<Pair<Int, String>>(), collects())
    }

    @Test
    fun n7SleepTimerStopsPlaybackAndResets() {
        playFirstOfSleepAlbum()
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "音乐定时设置")
        val screen = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val stopAfterTrack = screen.findViewById<CheckBox>(R.id.cb_check)
        Jobs.tap(stopAfterTrack)
        // The stop-after-track box sets TimeModel.isOpenPlatEnd as soon as it is tapped.
        assertTrue(TimeModel.isOpenPlatEnd)
        Jobs.tap(stopAfterTrack) // off again: the timer pauses at once
        assertFalse(TimeModel.isOpenPlatEnd)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        runUntil { list.findViewHolderForAdapterPosition(1) != null }
        // Choosing row 1 starts a countdown, shown in the row's label.
        Jobs.tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(1, TimeModel.onItemCheck)
        runUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.text(com.torbetia.abzai.R.id.tv_time)?.startsWith("倒计时00:") == true }
        // Up to 75 s are allowed for the timer to stop playback and reset its choice to 0; the
        // list then marks row 0 again.
        runUntil(75) { !player.isPlaying && TimeModel.onItemCheck == 0 }
        runUntil { (list.adapter as MineAdapter).onItemCheckPosition == 0 }
    }

    @Test
    fun p13PlayListPopupPlaysTheTappedTrack() {
        val now = next(playFirstOfSleepAlbum())
        // iv_time opens MusicListDialog on this screen.
        now.window.decorView.click(R.id.iv_time)
        fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        val popup = all(now.supportFragmentManager.fragments).filterIsInstance<MusicListDialog>().single()
        val list = popup.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        runUntil { list.adapter!!.itemCount == 2 }
        // Tapping row 1 switches playback to the album's second track.
        list.tap(1)
        runUntil { player.isPlaying && player.currentPlayerMusic!!.audioName == "山间溪流" }
    }

    @Test
    fun collectWithoutLoginOpensLoginAndChangesNothing() {
        val now = next(playFirstOfSleepAlbum())
        // With no user, collecting starts LoginActivity instead.
        now.window.decorView.click(R.id.ll_coll)
        assertEquals(LoginActivity::class.java.name, shadowOf(now).nextStartedActivity.component!!.className)
        // User 1's seeded collection, type 3 with id 2, is unchanged.
        assertEquals(listOf(3 to "2"), collects())
    }
}
