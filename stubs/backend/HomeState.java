/*
 * Part of the stand-in backend: the home tab's state beside the Store's articles, channels and
 * official accounts: the accounts' categories, original articles by topic, activities, the
 * weather by city, and files served as they are (the start ad's image, the app's update package,
 * the photos, videos, avatars, covers and feedback images the app uploaded), and a placeholder
 * image for every other image address.
 */
package backend;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeState {

    public static final class Original {
        public final String id, topicId, title;
        public final long time;
        public boolean top;
        public int clicks;

        Original(String id, String topicId, String title, long time) {
            this.id = id;
            this.topicId = topicId;
            this.title = title;
            this.time = time;
        }
    }

    /** An activity (活动): open for applications from start to end. */
    public static final class Activity {
        public final String id, category, color, title;
        public final long start, end;
        public int clicks;

        Activity(String id, String category, String color, String title, long start, long end) {
            this.id = id;
            this.category = category;
            this.color = color;
            this.title = title;
            this.start = start;
            this.end = end;
        }
    }

    /** Today's and tomorrow's weather of a city. */
    public static final class Weather {
        public final String today, temp, aqi, tomorrow, tomorrowTemp;

        Weather(String today, String temp, String aqi, String tomorrow, String tomorrowTemp) {
            this.today = today;
            this.temp = temp;
            this.aqi = aqi;
            this.tomorrow = tomorrow;
            this.tomorrowTemp = tomorrowTemp;
        }
    }

    /** Category id → name of the official accounts, and each account's category. */
    public final Map<String, String> accountCategories = new LinkedHashMap<>();
    public final Map<String, String> accountCategory = new HashMap<>();
    /** Topic id → title of the original articles. */
    public final Map<String, String> topics = new LinkedHashMap<>();
    public final List<Original> originals = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    /** City → weather. */
    public final Map<String, Weather> weather = new HashMap<>();
    /** Path under the backend's url → the bytes served there. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** A plain image (one solid colour, small), served at every image address that holds no file. */
    static final byte[] PLACEHOLDER = placeholder();

    HomeState(Store store) {
        long t = Store.now() - 86400;
        accountCategories.put("1", "本地");
        accountCategories.put("2", "生活");
        accountCategory.put("city", "1");
        accountCategory.put("run", "2");
        accountCategory.put("food", "2");

        topics.put("1", "老街故事");
        topics.put("2", "Weekend walks");
        Original o1 = new Original(store.id(), "1", "老街上的百年茶馆", t);
        o1.top = true;
        o1.clicks = 12;
        originals.add(o1);
        originals.add(new Original(store.id(), "2", "A walk along the old canal", t + 600));
        originals.add(new Original(store.id(), "1", "修鞋匠的三十年", t + 1200));

        activities.add(new Activity(store.id(), "亲子", "#f26d5f", "周末亲子手工课", t, t + 7 * 86400));
        activities.add(new Activity(store.id(), "运动", "#35b87f", "Riverside 5 km fun run", t - 10 * 86400, t - 3 * 86400));

        weather.put("示例市", new Weather("晴", "5~12℃", "良", "多云", "6~13℃"));
        weather.put("Sampleton", new Weather("Rain", "8~10℃", "Good", "Cloudy", "7~11℃"));

        files.put("static/adv/open.jpg", "start ad image".getBytes(StandardCharsets.UTF_8));
        files.put("download/app.apk", "app update package 1.6.1".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0xBDBDBD));
        g.fillRect(0, 0, 16, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
