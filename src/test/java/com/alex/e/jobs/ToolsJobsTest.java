/*
 * Exercises the life-service, QR-scanner, web-page bridge and media screens under Robolectric on a
 * tall 360 by 1400 dp screen. Tests run against the backend store, which serves files and records
 * reports and uploads. Each test opens an activity or follows one a tap started, then settles or
 * polls with Ui.waitFor before checking toasts, started intents or store contents. Permissions are
 * granted per test through the shadow application, and several tests leave one out on purpose.
 * Helpers at the end walk the view tree, read the latest toast or dialog, click dialog entries by
 * text, store JPEGs for the backend to serve, and build a camera frame holding a QR code inside
 * the scanner's crop rectangle.
 */
package com.alex.e.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.VideoView;
import android.widget.TextView;

import com.alex.app.ApiUrls;
import com.alex.app.util.UrlUtils;
import com.alex.e.R;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadReplyActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weibo.WeiboPublishActivity;
import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.e.bean.misc.MyJavascriptInterface;
import com.alex.e.lab.SomeImage;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;
import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.alex.e.thirdparty.zxing.camera.CameraManager;
import com.alex.e.view.video.JcWeiboPlayer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;
import backend.ToolsState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Life services and tools T1 to T5, media M1 to M6, on a tall screen so the life list shows whole. */
@Config(qualifiers = "w360dp-h1400dp")
public class ToolsJobsTest extends AppTest {

    /** T1: the 生活 tab lists the services by category; a web service opens its page. */
    @Test
    public void lifeTabOpensAWebService() {
        MainActivity main = mainScreen();
        Ui.click(main, "生活");
        // The service list loads after the tab switch, so the test waits for one service name
        // before checking the categories.
        Ui.waitFor(() -> Ui.texts(main).contains("水电缴费"));
        assertTrue(Ui.texts(main).containsAll(Arrays.asList("常用", "查询", "快递查询", "公共自行车")));
        Ui.click(main, "水电缴费");
        // Only the intent is inspected; the web page itself is not opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The page address travels in the extra named "0".
        assertEquals(backend.link("web/life/bill"), next.getStringExtra("0"));
    }

    /** T1: the scan icon needs the camera; refused, the page asks for the permission. */
    @Test
    public void scanIconWithoutCameraAsksForThePermission() {
        MainActivity main = mainScreen();
        Ui.click(main, "生活");
        Ui.settle();
        // scanIcon finds the right-hand button of the 生活 title bar. No camera permission was
        // granted.
        scanIcon(main).performClick();
        Ui.settle();
        assertEquals("请开启权限", toast());
        // A refused permission leaves the started-activity queue empty.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** T2: the bicycle map marks each station; a tapped marker tells its free bikes and docks. */
    @Test
    public void bicycleMapShowsAStationsBikes() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = mainScreen();
        Ui.click(main, "生活");
        Ui.waitFor(() -> Ui.texts(main).contains("公共自行车"));
        Ui.click(main, "公共自行车");
        SimpleActivity map = follow(main);
        // The map is reached through the first MapView found in the decor view.
        BaiduMap baidu = find(map.getWindow().getDecorView(), MapView.class).getMap();
        // Two markers are expected, one for each station in the store's seed.
        Ui.waitFor(() -> baidu.getMarkers().size() == 2);
        baidu.clickMarker(baidu.getMarkers().get(0));
        Ui.settle();
        // The marker's text joins name, free bikes and docks, and address with newlines. On
        // failure every shown text is printed.
        assertTrue(Ui.texts(map).toString(), Ui.texts(map).contains("中心广场站\n可借:12 , 可还:8\n地址:人民路1号"));
    }

    /** T2: without the location permission the map does not open. */
    @Test
    public void bicycleMapWithoutLocationAsksForThePermission() {
        MainActivity main = mainScreen();
        Ui.click(main, "生活");
        Ui.waitFor(() -> Ui.texts(main).contains("公共自行车"));
        Ui.click(main, "公共自行车");
        // The location permission is not granted, so the tap only toasts and starts nothing.
        assertEquals("请定位开启权限", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** T3: from the life tab's scan icon, a thread's QR code seen by the camera opens that thread. */
    @Test
    public void scannedThreadCodeOpensTheThread() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = mainScreen();
        Ui.click(main, "生活");
        Ui.settle();
        scanIcon(main).performClick();
        Ui.settle();
        QRCodeActivity scanner = follow(main);
        // Takes any thread id in the store; the code just has to name an existing thread.
        String tid = backend.store.threads.keySet().iterator().next();
        // The surface callback is called by hand so that the scanner opens its camera. Nothing
        // else in the test drives it.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.capture_preview)).getHolder());
        CameraManager camera = scanner.getCameraManager();
        // deliverFrame is expected to accept the frame. The code carries a read.php link with the
        // thread's tid on the home domain.
        assertTrue(camera.deliverFrame(frame(camera, scanner.getCropRect(), "http://" + UrlUtils.homeDomain + "/read.php?tid=" + tid)));
        Ui.waitFor(scanner::isFinishing);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        // Only the class name's ending is compared, so the check does not depend on
        // ThreadActivity's package.
        assertTrue(next.getComponent().getClassName().endsWith("ThreadActivity"));
        assertEquals(tid, next.getStringExtra("tid"));
    }

    /** T3: a QR picture chosen from the album is read; plain text shows on the result page. */
    @Test
    public void albumCodeWithTextShowsTheResultPage() throws Exception {
        // The UTF-8 hint makes the Chinese text encode as UTF-8 in the 300 by 300 code.
        BitMatrix code = new QRCodeWriter().encode("取件码 1234", BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each module becomes one opaque black or white pixel, so the picture is an exact
                // image of the matrix.
                image.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(app().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect and the modules stay
            // sharp.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers FeedJobsTest's Gallery provider under the authority "media" and points it at
        // the file. That file is what the album screen lists.
        Robolectric.buildContentProvider(FeedJobsTest.Gallery.class).create("media");
        FeedJobsTest.Gallery.path = file.getAbsolutePath();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        QRCodeActivity scanner = open(QRCodeActivity.class, null);
        scanner.findViewById(R.id.picker_image).performClick();
        Activity album = follow(scanner);
        // The album's item at position 1 is chosen. The click passes no row view.
        find(album.getWindow().getDecorView(), AdapterView.class).performItemClick(null, 1, 1);
        Ui.waitFor(scanner::isFinishing);
        // Text that is not a link makes the scanner start a SimpleActivity result page and finish.
        SimpleActivity result = follow(scanner);
        assertTrue(Ui.texts(result).toString(), Ui.texts(result).contains("取件码 1234"));
    }

    /** T3: a camera held by another app cannot be opened; the scanner says so. */
    @Test
    public void cameraInUseIsReported() throws Exception {
        // A second CameraManager takes the camera before the scanner starts. The finally block
        // releases it so later tests can open it.
        CameraManager other = new CameraManager(app());
        other.open(null);
        try {
            QRCodeActivity scanner = open(QRCodeActivity.class, null);
            scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.capture_preview)).getHolder());
            Ui.settle();
            // The failure shows as text in the latest dialog, read by dialogTexts.
            assertTrue(dialogTexts().contains("相机打开出错，请稍后重试"));
        } finally {
            other.close();
        }
    }

    /** T4: from a web page's share sheet, 举报 with a picked reason reports the page. */
    @Test
    public void webPageIsReported() {
        Store.User alice = logIn("alice");
        WebViewActivity web = open(WebViewActivity.class, WebViewActivity.createIntent(app(), backend.link("web/life/bill")));
        // right opens the web page's share sheet; its entries are picked with clickInDialog.
        web.findViewById(R.id.right).performClick();
        Ui.settle();
        clickInDialog("举报");
        SimpleActivity report = follow(web);
        Ui.click(report, "广告信息");
        Ui.click(report, "提交");
        Ui.settle();
        // The first stored web report must carry the viewer's uid, the page address and the picked
        // reason.
        ToolsState.WebReport r = backend.store.tools.webReports.get(0);
        assertEquals(Arrays.asList(alice.uid, backend.link("web/life/bill"), "广告信息"), Arrays.asList(r.uid, r.url, r.reason));
    }

    /** T4: with no reason 提交 stays off; its handler says a reason is needed and sends nothing. */
    @Test
    public void reportWithoutReasonIsRefused() {
        logIn("alice");
        // Opens the report page directly for the bill page's address.
        SimpleActivity report = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 5, "账单", backend.link("web/life/bill")));
        assertFalse(report.getRightText().isClickable());
        // performClick runs the click listener even on a view that is not clickable, so the
        // handler's refusal can be checked.
        report.getRightText().performClick();
        Ui.settle();
        assertEquals("请输入理由或快捷选取", toast());
        assertTrue(backend.store.tools.webReports.isEmpty());
    }

    /** T5: the side menu's 金币商城 opens the mall signed in; the page's openWebView call opens another page; another host's page is not signed in and has no bridge. */
    @Test
    public void goldMallPageOpensPagesThroughTheBridge() {
        Store.User alice = logIn("alice");
        MainActivity main = mainScreen();
        // ll_moneys is the side-menu entry that starts the mall's WebViewActivity.
        main.findViewById(R.id.ll_moneys).performClick();
        WebViewActivity web = follow(main);
        WebView view = (WebView) web.findViewById(R.id.wv_main);
        String mall = shadowOf(view).getLastLoadedUrl();
        assertTrue(mall, mall.endsWith("mall"));
        // The login key must be set as a cookie for the mall's own address.
        assertTrue(CookieManager.getInstance().getCookie(mall).contains("userLoginKey=" + alice.loginKey));
        // The page rings the bridge, then hands over its queue when asked.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        ((MyJavascriptInterface) shadowOf(view).getJavascriptInterface("android")).onResultForScript("_fetchQueue",
                "[{\"handlerName\":\"openWebView\",\"data\":{\"title\":\"商品\",\"url\":\"" + backend.link("web/goods/1") + "\"}}]");
        Ui.settle();
        // The bridge's openWebView call starts a new web page whose address is in extra "0".
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(backend.link("web/goods/1"), next.getStringExtra("0"));

        // A page of another host gets neither the login key nor the bridge.
        WebViewActivity other = open(WebViewActivity.class, WebViewActivity.createIntent(app(), "https://example.org/mall"));
        WebView otherView = (WebView) other.findViewById(R.id.wv_main);
        // String.valueOf turns a missing cookie into "null", so the contains check also works when
        // no cookie is set at all.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("https://example.org/mall")).contains("userLoginKey"));
        shadowOf(otherView).getWebViewClient().shouldOverrideUrlLoading(otherView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        ((MyJavascriptInterface) shadowOf(otherView).getJavascriptInterface("android")).onResultForScript("_fetchQueue",
                "[{\"handlerName\":\"openWebView\",\"data\":{\"url\":\"https://example.org/pay\"}}]");
        Ui.settle();
        // The same bridge calls on the other host start nothing.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** M1: a photo a user posted to the feed opens full screen from the post and is saved to the phone's pictures. */
    @Test
    public void fullScreenImageIsSaved() throws Exception {
        logIn("alice");
        // Seeds the album that the publish screen's picker lists.
        FeedJobsTest.gallery();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WeiboPublishActivity publish = open(WeiboPublishActivity.class, WeiboPublishActivity.newIntent(app(), 1, null, null));
        // The publish screen started the album at once. Its item at position 1 is added to the
        // post.
        find(follow(publish).getWindow().getDecorView(), AdapterView.class).performItemClick(null, 1, 1);
        Ui.settle();
        Ui.click(publish, "发布");
        Ui.waitFor(publish::isFinishing);
        // The newest post is taken as the last of the store's values in iteration order.
        Store.Weibo post = new ArrayList<>(backend.store.weibos.values()).get(backend.store.weibos.size() - 1);
        SimpleActivity detail = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 37, post.mid, null));
        // The detail page builds its image view only after loading, so the test polls for the view
        // to exist.
        Ui.waitFor(() -> detail.findViewById(R.id.iv_image) != null);
        detail.findViewById(R.id.iv_image).performClick();
        Activity pager = follow(detail);
        Ui.waitFor(() -> pager.findViewById(R.id.iv_download) != null);
        pager.findViewById(R.id.iv_download).performClick();
        Ui.waitFor(() -> toast() != null && toast().startsWith("已经成功保存图片"));
        // The saved file's path is the toast text from its first slash on.
        File saved = new File(toast().substring(toast().indexOf('/')));
        // The bytes on the phone must equal those the backend serves for the post's first photo.
        assertArrayEquals(backend.store.home.files.get("static/weibo/" + post.photos.get(0)), Files.readAllBytes(saved.toPath()));
    }

    /** M1: a tall image offers 长图; it opens in the long-image viewer, which loads it. */
    @Test
    public void longImageOpensInItsViewer() throws Exception {
        SomeImage tall = new SomeImage();
        // picture stores a 20 by 400 JPEG in the backend and returns its address. The same size is
        // given to the image record, so the pager can see the 1:20 ratio.
        tall.url = picture("static/photo/long.jpg", 20, 400);
        tall.width = 20;
        tall.height = 400;
        ImageViewPagerActivity pager = open(ImageViewPagerActivity.class,
                ImageViewPagerActivity.newIntentWithFlag(app(), 0, new ArrayList<>(Arrays.asList(tall)), false));
        View longPic = pager.findViewById(R.id.longPic);
        // The tall ratio makes the longPic button visible.
        assertEquals(View.VISIBLE, longPic.getVisibility());
        longPic.performClick();
        Activity viewer = follow(pager);
        SubsamplingScaleImageView large = find(viewer.getWindow().getDecorView(), SubsamplingScaleImageView.class);
        // The viewer loads the image asynchronously, so the test polls until it has one.
        Ui.waitFor(large::hasImage);
    }

    /** M1: without the storage permission nothing is saved. */
    @Test
    public void saveWithoutPermissionIsRefused() {
        ImageViewPagerActivity pager = open(ImageViewPagerActivity.class, ImageViewPagerActivity.newIntentFromUrls(app(), 0,
                new ArrayList<>(Arrays.asList(backend.link("static/photo/none.jpg"))), false, true));
        // No storage permission was granted before the download tap.
        pager.findViewById(R.id.iv_download).performClick();
        Ui.settle();
        assertEquals("没有权限，无法保存", toast());
    }

    /** M3: a thread's voice clip is fetched and played when its voice bar is tapped. */
    @Test
    public void threadVoiceClipPlays() throws Exception {
        Store.BbsThread t = backend.store.threads.values().iterator().next();
        Store.Post first = t.posts.get(0);
        byte[] clip = {1, 2, 3, 4};
        // Registers the clip as an upload named hello.amr of type voice, owned by the first post's
        // author.
        backend.store.uploads.put("v1", new Store.Upload("v1", "hello.amr", "voice", first.uid, clip));
        first.voice = "hello.amr";
        first.voiceSeconds = 3;
        // The clip is expected to be cached under the external cache's voice directory. The file
        // name keeps the data_type query as part of its name.
        File cached = new File(app().getExternalCacheDir() + ApiUrls.VOICE_CACHE_DIR, "hello.amr?data_type=voice");
        // ShadowMediaPlayer can play a data source only once media info is registered for it; here
        // the clip is given a duration of 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.toString()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, so the test can wait for any of them to
        // start playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity thread = open(ThreadActivity.class, ThreadActivity.createIntent(app(), t.tid, "", 0));
        Ui.waitFor(() -> thread.findViewById(R.id.ll_voice) != null);
        // The voice bar sits inside the recycler view, so Ui.tap delivers the tap through the
        // list.
        Ui.tap(thread.findViewById(R.id.recyclerView), thread.findViewById(R.id.ll_voice));
        Ui.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        // The cached file must hold the uploaded bytes, which shows the clip was fetched before it
        // played.
        assertArrayEquals(clip, Files.readAllBytes(cached.toPath()));
    }

    /** M3: the reply screen's voice panel needs the microphone; refused, it asks for the permission. */
    @Test
    public void voicePanelWithoutMicrophoneAsksForThePermission() {
        logIn("alice");
        Store.BbsThread t = backend.store.threads.values().iterator().next();
        Activity reply = open(ThreadReplyActivity.class, ThreadReplyActivity.createIntent(app(),
                new ThreadReplyInfo(t.posts.get(0).pid, t.tid, "", "回复 楼主", t.fid)));
        // No microphone permission was granted before the voice button is tapped.
        reply.findViewById(R.id.iv_voice).performClick();
        Ui.settle();
        assertEquals("请开启权限", toast());
        // A refused permission leaves the recording control uninflated.
        assertNull(reply.findViewById(R.id.iv_record_voice));
    }

    /** M5: a new cover is picked in the album and cut to the cover's 3:1 before it goes up. */
    @Test
    public void coverIsCroppedBeforeUpload() throws Exception {
        Store.User alice = logIn("alice");
        File photo = new File(app().getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 by 300 picture, wider than 3:1 is tall, so reaching 3:1 needs a cut.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(FeedJobsTest.Gallery.class).create("media");
        FeedJobsTest.Gallery.path = photo.getAbsolutePath();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The user's own profile page, which has the addBackground control.
        Activity home = open(PersonalCenterActivity.class, PersonalCenterActivity.newIntent(app(), alice.uid));
        home.findViewById(R.id.addBackground).performClick();
        Activity album = follow(home);
        find(album.getWindow().getDecorView(), AdapterView.class).performItemClick(null, 0, 0);
        String cover = "static/cover/" + alice.uid + ".jpg";
        // The cover is uploaded under the user's uid; the test polls for the file to reach the
        // backend.
        Ui.waitFor(() -> backend.store.home.files.containsKey(cover));
        byte[] bytes = backend.store.home.files.get(cover);
        Bitmap sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // 1080 by 360 keeps the 3:1 ratio of the cover.
        assertEquals(Arrays.asList(1080, 360), Arrays.asList(sent.getWidth(), sent.getHeight()));
    }

    /** M6: the reply box's smiley button shows the site's smileys (copied at the start); a tapped one goes into the text. */
    @Test
    public void smileyGoesIntoTheReply() {
        logIn("alice");
        // The main screen is opened first; the test's doc says the smileys are copied at the
        // start.
        mainScreen();
        Store.BbsThread t = backend.store.threads.values().iterator().next();
        Activity reply = open(ThreadReplyActivity.class, ThreadReplyActivity.createIntent(app(),
                new ThreadReplyInfo(t.posts.get(0).pid, t.tid, "", "回复 楼主", t.fid)));
        reply.findViewById(R.id.iv_emoji).performClick();
        // Advances the looper half a second before settling, so delayed work from opening the
        // panel runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Ui.settle();
        GridView grid = find(reply.getWindow().getDecorView(), GridView.class);
        // The grid is polled until it has more than one child, that is, once the smileys are laid
        // out.
        Ui.waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(0).performClick();
        // The tapped smiley goes in as its bracketed code followed by one space.
        assertEquals("[微笑] ", ((TextView) reply.findViewById(R.id.commentTextBox)).getText().toString());
    }

    /** M4: a short video recorded for a post plays in the preview; leaving the post asks first and drops the recording. */
    @Test
    public void recordedVideoPreviewsAndIsDroppedOnLeave() throws Exception {
        logIn("alice");
        // videoPost(true) returns the publish screen with a recorded clip whose file exists.
        WeiboPublishActivity publish = videoPost(true);
        // The screen under the recorder got no new layout pass: the cell list is laid out as it would be.
        RecyclerView cells = (RecyclerView) publish.findViewById(R.id.gv_images);
        // Measures and lays the list out at exactly 720 by 400, so its first cell exists and can
        // be clicked.
        cells.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 720, 400);
        cells.getChildAt(0).performClick();
        Ui.settle();
        clickInDialog("预览");
        Activity preview = follow(publish);
        VideoView video = find(preview.getWindow().getDecorView(), VideoView.class);
        // The preview's video path is kept, so the test can later check that the file is deleted.
        String recorded = shadowOf(video).getVideoPath();
        assertTrue(video.isPlaying());
        publish.onBackPressed();
        Ui.settle();
        clickInDialog("确定");
        // Confirming the leave deletes the recording; the test polls until the file is gone.
        Ui.waitFor(() -> !new File(recorded).exists());
        assertTrue(publish.isFinishing());
    }

    /** M4: a recording whose file is gone fails to upload; the post offers to send again and nothing is posted. */
    @Test
    public void lostRecordingFailsToUpload() throws Exception {
        logIn("alice");
        // videoPost(false) deletes the clip's file before the publish screen gets the result.
        WeiboPublishActivity publish = videoPost(false);
        int before = backend.store.weibos.size();
        ((TextView) publish.findViewById(R.id.et_publish_body)).setText("晨跑");
        Ui.click(publish, "发布");
        // The failed upload turns right2's label into 重新发布. The post count stays unchanged.
        Ui.waitFor(() -> "重新发布".contentEquals(((TextView) publish.findViewById(R.id.right2)).getText()));
        assertEquals(before, backend.store.weibos.size());
    }

    /** M2: a post's video on the 随拍 tab opens full screen and plays; the player's back leaves the screen. */
    @Test
    public void weiboVideoPlaysFullScreen() {
        Store.Weibo w = backend.store.weibos.values().iterator().next();
        // Gives the first stored post a video id and a cover image. The player's media info is
        // registered at the address the video is served from.
        w.videoId = "v9";
        w.videoImage = "v9.jpg";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.link("static/video/v9.mp4")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = mainScreen();
        Ui.click(main, "随拍");
        java.util.function.Supplier<View> video = () -> all(main.getWindow().getDecorView()).stream()
                .filter(v -> v.getId() == R.id.video_view && v.isShown()).findFirst().orElse(null);
        Ui.waitFor(() -> video.get() != null);
        video.get().findViewById(R.id.cover).performClick();
        Activity screen = follow(main);
        JcWeiboPlayer player = find(screen.getWindow().getDecorView(), JcWeiboPlayer.class);
        Ui.waitFor(player::isPlaying);
        // videoBackground is the player's back control.
        screen.findViewById(R.id.videoBackground).performClick();
        assertTrue(screen.isFinishing());
    }

    /** M2: in a live room Back first leaves full screen, and only then the room. */
    @Test
    public void liveBackLeavesFullScreenFirst() {
        LiveActivity live = open(LiveActivity.class, LiveActivity.newIntent(app(), "1"));
        Ui.waitFor(() -> Ui.texts(live).contains("边看边聊"));
        // The room goes full screen first, so the first Back only leaves full screen.
        live.findViewById(R.id.zoomFullscreen).performClick();
        live.onBackPressed();
        assertFalse(live.isFinishing());
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    // ---- helpers ----

    /** The feed's video post with a clip just recorded (its frames written, or lost when not kept). */
    private static WeiboPublishActivity videoPost(boolean kept) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The publish screen started the recorder at once.
        WeiboPublishActivity publish = open(WeiboPublishActivity.class, WeiboPublishActivity.newIntent(app(), 2, null, null));
        // The request is peeked, not taken. follow can still take it, and the same intent is used
        // when the result is handed back.
        Intent record = shadowOf(publish).peekNextStartedActivity();
        Activity recorder = follow(publish);
        Ui.click(recorder, "录制");
        // Runs three seconds of main-looper time between start and stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Ui.click(recorder, "停止");
        Ui.waitFor(recorder::isFinishing);
        // The recorder returns the clip's path in the extra "path".
        File clip = new File(shadowOf(recorder).getResultIntent().getStringExtra("path"));
        if (kept) {
            try (FileOutputStream out = new FileOutputStream(clip)) {
                // A kept clip gets 2048 zero bytes, so the file exists with content. Otherwise the
                // file is deleted to act as a lost recording.
                out.write(new byte[2048]);
            }
        } else {
            clip.delete();
        }
        // Hands the recorder's result code and intent back to the publish screen as the answer to
        // the peeked request.
        shadowOf(publish).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Ui.settle();
        return publish;
    }

    /** A JPEG the backend serves at this path; returns its address. */
    private static String picture(String path, int width, int height) throws Exception {
        // Encodes a blank JPEG of the given size at quality 90. The backend serves it at path, and
        // the returned address points there.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        backend.store.home.files.put(path, out.toByteArray());
        return backend.link(path);
    }

    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A toast with a custom view is read from its toast_text view; any other toast is read
        // through ShadowToast's text.
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    private static View scanIcon(Activity main) {
        // Every title view reading 生活 is checked, and the right view of the last match is
        // returned. Null means no such title bar is shown.
        View right = null;
        for (View v : all(main.getWindow().getDecorView())) {
            if (v instanceof TextView && "生活".contentEquals(((TextView) v).getText()) && v.getId() == R.id.title) {
                right = ((View) v.getParent()).findViewById(R.id.right);
            }
        }
        return right;
    }

    /**
     * Lists root and all descendants in pre-order, so find and the dialog helpers see parents
     * before their children.
     */
    private static java.util.List<View> all(View root) {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View root, Class<T> type) {
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * A landscape camera frame (luminance first, as NV21) that shows the text's QR code, upright,
     * inside the scanner's crop rectangle.
     */
    private static byte[] frame(CameraManager camera, Rect crop, String text) {
        // The preview is landscape, w wide and h tall. With no crop the code fits the whole frame
        // seen upright, h wide and w tall.
        int w = camera.getPreviewSize().x, h = camera.getPreviewSize().y;
        Rect area = crop == null || crop.isEmpty() ? new Rect(0, 0, h, w) : crop;
        // The code is square, as large as the shorter side of the area.
        int side = Math.min(area.width(), area.height());
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (Exception e) {
            // Wrapped as an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        // An NV21 buffer: a w by h luminance plane followed by half as many chroma bytes. It is
        // all filled with 255, so the luminance starts white.
        byte[] data = new byte[w * h * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // Upright pixel (col, row) is landscape pixel (x = row, y = h - 1 - col).
        for (int row = 0; row < side; row++) {
            for (int col = 0; col < side; col++) {
                if (code.get(col, row)) {
                    // For example, with w 8, h 4 and the area at 0,0, a dark module at col 0, row
                    // 1 lands at x 1, y 3, which is index 1 + 3 × 8 = 25.
                    data[(area.top + row) + (h - 1 - (area.left + col)) * w] = 0;
                }
            }
        }
        return data;
    }

    private static java.util.List<String> dialogTexts() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Collects every visible TextView of the latest dialog. The list is used for assertions
        // and for failure messages.
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static void clickInDialog(String text) {
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            // A matching text inside a list is an entry. It is clicked as the list's item at its
            // position, so the list's item listener runs.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                Ui.settle();
                return;
            }
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                // Otherwise the text's nearest clickable ancestor, or the text itself, gets the
                // click.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                Ui.settle();
                return;
            }
        }
        // With no matching text the test fails and lists what the dialog shows.
        throw new AssertionError("no \"" + text + "\" in " + dialogTexts());
    }
}
