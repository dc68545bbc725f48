package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a message category: {@code {"status":1,"list":[{id,title,content,time}]}}.
 */
public class MsgListInfo {

    private List<MsgBean> list;

    /**
     * Gson returns null for a null or empty string and throws on malformed JSON.
     */
    public static MsgListInfo objectFromData(String str) {
        return new Gson().fromJson(str, MsgListInfo.class);
    }

    public List<MsgBean> getList() {
        return list;
    }

    /**
     * Static and Serializable, because it travels as the "MsgBean" intent extra to
     * MsgDetailActivity.
     */
    public static class MsgBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String content;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
