package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * The login car list, wrapped by LoginInSource as {@code {list:[...]}} so Gson can parse it.
 */
public class CarList {

    private List<CarInfo> list;

    /**
     * Gson returns null for a null or empty string and throws on malformed JSON.
     */
    public static CarList objectFromData(String str) {
        return new Gson().fromJson(str, CarList.class);
    }

    public List<CarInfo> getList() {
        return list;
    }
}
