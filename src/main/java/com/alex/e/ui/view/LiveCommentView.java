package com.alex.e.ui.view;

public interface LiveCommentView extends InputView {
}
