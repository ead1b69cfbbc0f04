// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), which no registry serves.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose adapter is wrapped with the refresh header as row 0 (so the wrapped rows
 * count from 1) and a load-more footer as the last row. Scrolling to the end asks the listener for
 * more once, until loadMoreComplete; pulling down is not simulated (onRefresh is never called).
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * The flag is stored but read nowhere in this stub, whereas the library's setting turns its
     * pull-to-refresh header on or off.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
        }
    }

    /** The page asked for has arrived: the next end of the list asks again. */
    public void loadMoreComplete() {
        isLoadingData = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && loadingMoreEnabled && !isLoadingData
                && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            if (lm.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                isLoadingData = true;
                mLoadingListener.onLoadMore();
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Header and footer are blank views here: the header is zero high, and the footer is 1
            // pixel high, or 0 when loading more is off as the holder is created. The library
            // shows its refresh arrow header and a loading-more footer instead.
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, viewType == TYPE_HEADER || !loadingMoreEnabled ? 0 : 1));
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
