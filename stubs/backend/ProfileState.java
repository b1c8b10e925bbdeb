/*
 * Part of the stand-in backend: the personal centre's state beside the Store's users: the profile
 * fields each user sets (social details, message sounds, privacy, device model), the day the
 * sign-in streak was last exchanged for coins, and the feedback received.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileState {

    /** One feedback (feedback/infoAdd): who sent it (null when logged out), phone, text, image paths. */
    public static final class Feedback {
        public final String uid, tel, content, imagePaths;

        Feedback(String uid, String tel, String content, String imagePaths) {
            this.uid = uid;
            this.tel = tel;
            this.content = content;
            this.imagePaths = imagePaths;
        }
    }

    private final Map<String, Map<String, Object>> profiles = new HashMap<>();
    /** The day (yyyyMMdd) a user last exchanged the streak; days up to it no longer count. */
    public final Map<String, String> convertedOn = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();

    /** The user's profile fields under the names of EditPersonalInfo, made with the defaults on first use. */
    public Map<String, Object> of(String uid) {
        return profiles.computeIfAbsent(uid, k -> {
            Map<String, Object> p = new LinkedHashMap<>();
            for (String name : new String[]{"birthday", "apartmentText", "homeText", "introduce",
                    "wechatInputNumber", "qqInputNumber", "weiboInputNumber"}) {
                p.put(name, "");
            }
            for (String type : new String[]{"thread", "system", "suipai", "friend", "money"}) {
                p.put(type + "MessageSoundRemindStatus", 1);
            }
            p.put("imJiGuangRemindStatus", 1);
            p.put("isShowDeviceModel", 1);
            p.put("userHomeIndexPrivacy", "0");
            p.put("userHomeInfoPrivacy", "0");
            return p;
        });
    }
}
