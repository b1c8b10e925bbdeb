/*
 * Part of the stand-in backend: the tools of the life tab: the public bicycle stations
 * (left/bicycle), the report of a web page shown in the app (other/webViewReportAdd), and the
 * uploaded files served back by name (a thread's voice clip played).
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;

final class ToolsActions {

    /** Where the files the app uploaded are served (voice clips played back, pictures). */
    static final String UPLOADS = "/static/upload/";

    private ToolsActions() {
    }

    static void register(Backend b) {
        b.on("left", "bicycle", ToolsActions::bicycle);
        b.on("other", "webViewReportAdd", ToolsActions::webViewReportAdd);
    }

    /** The bytes of the uploaded file of this name, null when there is none. */
    static byte[] uploaded(Store store, String name) {
        synchronized (store) {
            for (Store.Upload up : store.uploads.values()) {
                if (up.name.equals(name)) {
                    return up.bytes;
                }
            }
        }
        return null;
    }

    /** BicyclePoint[]: every station with its free bikes and free docks (isall=1 asks for all). */
    private static Reply bicycle(Call call) {
        if (!"1".equals(call.param("isall"))) {
            return Reply.forbid("参数错误");
        }
        JSONArray list = new JSONArray();
        for (ToolsState.Station s : call.backend.store.tools.stations) {
            list.add(obj("id", s.id, "name", s.name, "lat", s.lat, "lng", s.lng, "address", s.address,
                    "capacity", s.capacity, "availBike", s.bikes, "availVacancy", s.capacity - s.bikes));
        }
        return Reply.data(list);
    }

    private static Reply webViewReportAdd(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        String url = call.param("pageUrl", "");
        String reason = call.param("reason", "").trim();
        if (url.isEmpty()) {
            return Reply.forbid("网页地址错误");
        }
        if (reason.isEmpty()) {
            return Reply.forbid("请输入理由");
        }
        call.backend.store.tools.webReports.add(new ToolsState.WebReport(user.uid, call.param("pageTitle", ""), url, reason));
        return Reply.prompt("举报成功，感谢您的反馈");
    }
}
