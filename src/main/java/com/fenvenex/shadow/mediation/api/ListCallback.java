/*
 * Delivers either a list of loaded items or a LoadError.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.model.LoadError;

import java.util.List;

/**
 * 列表请求回调
 */
public interface ListCallback<T> {

    void onSuccess(List<T> list);

    void onError(LoadError error);
}
