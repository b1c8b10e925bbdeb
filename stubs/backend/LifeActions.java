/*
 * Part of the stand-in backend: the life tab (生活). The service entries grouped by left category
 * and query category (left/menuList).
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class LifeActions {

    private LifeActions() {
    }

    static void register(Backend b) {
        b.on("left", "menuList", LifeActions::menuList);
    }

    /** LifeData: both category lists, and infos[left id][query id] = the entries of that pair. */
    private static Reply menuList(Call call) {
        Store store = call.backend.store;
        JSONObject infos = new JSONObject(true);
        for (int left : store.lifeLeft.keySet()) {
            JSONObject byQuery = new JSONObject(true);
            for (int query : store.lifeQuery.keySet()) {
                JSONArray items = new JSONArray();
                for (Store.LifeEntry e : store.lifeEntries) {
                    if (e.left == left && e.query == query) {
                        items.add(obj("id", e.id, "name", e.name, "view_type", e.viewType,
                                "jump_url", e.jumpUrl.isEmpty() ? "" : call.backend.link(e.jumpUrl),
                                "icon_url", call.backend.link("static/life/" + e.id + ".png"),
                                "category", query, "category_name", store.lifeQuery.get(query)));
                    }
                }
                if (!items.isEmpty()) {
                    byQuery.put(String.valueOf(query), items);
                }
            }
            infos.put(String.valueOf(left), byQuery);
        }
        return Reply.data(obj("titles", obj("category_left", categories(store.lifeLeft),
                "category_query", categories(store.lifeQuery)), "infos", infos));
    }

    private static JSONArray categories(Map<Integer, String> names) {
        JSONArray list = new JSONArray();
        names.forEach((id, name) -> list.add(obj("id", id, "name", name)));
        return list;
    }
}
