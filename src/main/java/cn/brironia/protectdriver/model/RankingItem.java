/*
 * Public-field record for one ranking entry: ids, score, image, nickname, flag, position.
 */
package cn.brironia.protectdriver.model;

public class RankingItem {
    public int app_member_id;
    public int car_id;
    public double score;
    public String image;
    public String nickname;
    public boolean isRed;
    public int sort;
}
