package com.quararen.refresh;

import android.view.View;

/** What a list shows when it has nothing. */
public interface IEmptyView {
    View getEmptyView();
}
