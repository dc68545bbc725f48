/*
 * Wraps one private String, total_benefit, declared without getters or setters.
 */
package cn.brironia.protectdriver.model;

public class UserRankBean {

    private String total_benefit;

}
