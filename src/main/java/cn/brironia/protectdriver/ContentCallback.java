/*
 * Lets a data source report a load's start, its parsed result or its failure.
 */
package cn.brironia.protectdriver;

public interface ContentCallback <T>{
    void onStart();
    void onSuccess(T content);
    void onFail();
}
