package cn.brironia.protectdriver.model;

/**
 * Target type of the statistics and ranking callbacks. Their bodies read nothing from it, so no
 * field is mapped; Gson skips the keys.
 */
public class TraceFuelInfo {
}
