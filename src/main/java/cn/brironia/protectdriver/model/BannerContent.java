package cn.brironia.protectdriver.model;

import java.util.ArrayList;

/**
 * Home banner data of {@code &act=home}. Parsed by Gson, so field names match the JSON keys.
 */
public class BannerContent {

    /**
     * Total earnings, shown after "￥". Text, so a JSON number or string both parse.
     */
    private String num_money;
    /**
     * Banner texts. An ArrayList because HomePresenter assigns it to an ArrayList variable.
     */
    private ArrayList<String> list;

    public String getNum_money() {
        return num_money;
    }

    public ArrayList<String> getList() {
        return list;
    }
}
