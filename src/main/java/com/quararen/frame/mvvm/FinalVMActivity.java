/*
 * Base activity for screens with a view model. onCreate first makes the view model and binds the
 * @vm fields, then lets checkData veto the screen. It then inflates the subclass layout and,
 * unless disabled, wraps it under a Toolbar built in code. The hooks initView, observeLiveData and
 * setViewData then run on that view in this order. The toolbar's title TextView follows setTitle,
 * and preDestroy runs before the platform's onDestroy.
 */
package com.quararen.frame.mvvm;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * Activity base of the MVVM frame: creates the view model named by the type argument (and the
 * @vm fields through X_vmBinding), inflates requestLayoutId() under an optional toolbar, then
 * calls initView, observeLiveData and setViewData in that order.
 */
public abstract class FinalVMActivity<M extends BaseViewModel> extends AppCompatActivity {

    /**
     * Null when no type argument along the subclass chain is a BaseViewModel class.
     */
    protected M viewModel;
    private TextView titleView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, so the view model and @vm fields are set before anything
        // super.onCreate starts.
        onActivityCreateStart();
        super.onCreate(savedInstanceState);
        // On false the activity finishes with no content view, and none of the hooks below run.
        if (!checkData(savedInstanceState)) {
            finish();
            return;
        }
        // Inflated without a parent, so the layout's own root layout_ attributes are not applied;
        // the params set when it is placed decide its size.
        View content = getLayoutInflater().inflate(requestLayoutId(), null);
        if (isToolBarEnable()) {
            setContentView(withToolbar(content));
        } else {
            setContentView(content);
        }
        // Views are found first, then LiveData is observed, then the initial data is set with the
        // saved state (null on a first start).
        initView(content);
        observeLiveData();
        setViewData(savedInstanceState);
    }

    /**
     * Stacks toolbar and content in a vertical LinearLayout: the toolbar wraps its height, and the
     * content, with height 0 and weight 1, takes all the rest.
     */
    private View withToolbar(View content) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        Drawable background = requestToolBarBackground();
        if (background != null) {
            toolbar.setBackground(background);
        }
        // 0 means no navigation icon and no back handling; any other value is a drawable resource
        // whose click calls onBackPressed.
        if (requestNavigationIcon() != 0) {
            toolbar.setNavigationIcon(requestNavigationIcon());
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        titleView = new TextView(this);
        titleView.setTextSize(17);
        // Starts with the activity's current title; the setTitle override keeps it in step
        // afterwards.
        titleView.setText(getTitle());
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = isTitleCenter() ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        toolbar.addView(titleView, params);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Runs before super.onCreate: creates the view model and binds the @vm fields. */
    protected void onActivityCreateStart() {
        Class<M> cls = VmBinding.typeArgument(getClass(), BaseViewModel.class);
        if (cls != null) {
            // Scoped to this activity, so the provider hands back the same instance after a
            // configuration change; the factory gets the intent extras, which may be null.
            viewModel = new ViewModelProvider(this, new ViewModelFactory(getApplication(), getIntent().getExtras())).get(cls);
        }
        VmBinding.bind(this);
    }

    @Override
    protected void onDestroy() {
        preDestroy();
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null when the toolbar is disabled or before onCreate built it, so only the
        // platform title changes then.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Hides the toolbar of a screen that draws its own title bar. */
    protected void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    public AppCompatActivity getActivityContext() {
        return this;
    }

    protected abstract int requestLayoutId();

    protected abstract void setViewData(@Nullable Bundle savedInstanceState);

    protected void observeLiveData() {
    }

    protected void initView(View rootView) {
    }

    protected boolean checkData(@Nullable Bundle savedInstanceState) {
        return true;
    }

    protected boolean isToolBarEnable() {
        return true;
    }

    protected boolean isTitleCenter() {
        return false;
    }

    @Nullable
    protected Drawable requestToolBarBackground() {
        return null;
    }

    protected int requestNavigationIcon() {
        return 0;
    }

    protected void preDestroy() {
    }
}
