/*
 * Routes the list-view callbacks and a few extra methods to an ImagePickPresenter that the
 * subclass builds in createHelper, with each method making one helper call. onStart2, onSelect,
 * showEmpty and onClick do nothing here.
 */
package com.alex.e.presenter;

import android.os.Bundle;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.g.feature.ImagePickPresenter;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.ForumListView;
import com.alex.e.ui.page.BaseListView;

import java.util.List;

public abstract class BaseListPresenter<T extends BaseListView> extends HostViewPresenter<T> implements ForumListView {
    protected ImagePickPresenter helper;
    public BaseListPresenter(T host) {
        super(host);
    }

    @Override
    public void onStart2() {

    }

    public void onSelect(int page) {

    }

    @Override
    public void showItemError(int index, String err) {
        helper.updateImagePath(index,err);
    }
    @Override
    public void onInit(Bundle savedState) {
        helper = createHelper();
    }

    @Override
    public void showMessage(String msg) {
        helper.addImage(msg);
    }

    @Override
    public void showItems(List<String> items) {
        helper.addImages(items);
    }

    @Override
    public void showPage(int error) {
        helper.removeImage(error);
    }

    @Override
    public void release() {
        super.release();
    }


    protected abstract ImagePickPresenter createHelper();

    public void showLoading2() {
        helper.pickSingleImage();
    }

    public void hideLoading2() {
        helper.pickImages();
    }

    @Override
    public void showEmpty() {

    }

    public BaseRecyclerAdapter getApi() {
        return helper.getPickerModel();
    }

    public void onClick(View v) {
    }
}
