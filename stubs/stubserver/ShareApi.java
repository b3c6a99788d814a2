/*
 * Stub share_report: rejects status outside 1–3, else stores the report and answers its outcome
 * and count.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Stand-in server call of share reports: stores each report in data.share_reports and answers from it. */
class ShareApi {

    private static final String[] OUTCOMES = {"分享成功", "分享失败", "分享取消"};

    static void register(StubServer server) {
        server.register("share_report", request -> {
            int status = request.intParam("status", 0);
            if (status < 1 || status > 3) {
                return StubServer.error(1, "unknown status");
            }
            JSONObject report = new JSONObject();
            report.put("user_id", server.currentUserId());
            report.put("share_history_id", request.intParam("share_history_id", 0));
            report.put("platform", request.intParam("platform", 0));
            report.put("status", status);
            server.data.getJSONArray("share_reports").add(report);
            JSONObject answer = StubServer.ok();
            answer.put("error_reason", OUTCOMES[status - 1] + "，第" + server.data.getJSONArray("share_reports").size() + "次分享");
            return answer;
        });
    }
}
