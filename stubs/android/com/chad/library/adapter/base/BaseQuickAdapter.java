// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseQuickAdapter, a RecyclerView adapter with one row layout,
// header/footer/empty rows, click dispatch (listeners get the data position) and load-more paging.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222, FOOTER_VIEW = 0x333, EMPTY_VIEW = 0x555;
    private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable, loading, nextLoadEnable = true;
    private int loadStatus = STATUS_DEFAULT;
    private View customLoadMoreView;
    private LinearLayout headerLayout, footerLayout;
    private FrameLayout emptyLayout;
    private boolean useEmpty = true, headAndEmpty;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreEnable = true;
            loading = false;
            loadStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        notifyItemInserted(mData.size() + getHeaderLayoutCount());
        dataSizeChanged(1);
    }

    public void addData(int position, @NonNull T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        dataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        dataSizeChanged(newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        dataSizeChanged(0);
        notifyItemRangeChanged(internal, mData.size() - position);
    }

    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** The list went from empty to non-empty or back: the empty view comes or goes, so rebind all. */
    private void dataSizeChanged(int size) {
        if (mData.size() == size) notifyDataSetChanged();
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        nextLoadEnable = true;
        loadMoreEnable = true;
        loading = false;
        if (this.recyclerView == null) this.recyclerView = recyclerView;
    }

    /** Replaces the built-in "loading / no more" row; null keeps the built-in one. */
    public void setLoadMoreView(@Nullable View loadMoreView) {
        // Takes a plain View in this stub, which stays unchanged whatever the load status; the
        // library takes a LoadMoreView, which switches between its own loading, failure and end
        // layouts.
        customLoadMoreView = loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int now = getLoadMoreViewCount();
        int position = getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
        if (old == 1 && now == 0) {
            notifyItemRemoved(position);
        } else if (old == 0 && now == 1) {
            loadStatus = STATUS_DEFAULT;
            notifyItemInserted(position);
        }
    }

    /** One page arrived; the next one is asked for when the load-more row is bound again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        loading = false;
        nextLoadEnable = true;
        loadStatus = STATUS_DEFAULT;
        notifyItemChanged(getItemCount() - 1);
    }

    /** No more pages: the row shows the end text and asks for nothing until setNewData. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) return;
        loading = false;
        nextLoadEnable = false;
        loadStatus = STATUS_END;
        notifyItemChanged(getItemCount() - 1);
    }

    /** The page failed: the row shows the failure and asks again when tapped. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        loading = false;
        loadStatus = STATUS_FAIL;
        notifyItemChanged(getItemCount() - 1);
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener == null || !loadMoreEnable || mData.isEmpty() ? 0 : 1;
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1 || loadStatus != STATUS_DEFAULT) return;
        loadStatus = STATUS_LOADING;
        if (!loading) {
            loading = true;
            RequestLoadMoreListener listener = loadMoreListener;
            if (recyclerView != null) recyclerView.post(listener::onLoadMoreRequested);
            else listener.onLoadMoreRequested();
        }
    }

    // ---- header / footer / empty ----

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    /** Headers stack in one row above the data; index is the place among them (-1: last). */
    public int addHeaderView(View header, int index) {
        if (headerLayout == null) headerLayout = fixedLayout(header.getContext());
        if (index < 0 || index > headerLayout.getChildCount()) index = headerLayout.getChildCount();
        detach(header);
        headerLayout.addView(header, index);
        if (headerLayout.getChildCount() == 1) notifyDataSetChanged();
        return index;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) return;
        headerLayout.removeView(header);
        if (headerLayout.getChildCount() == 0) notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) footerLayout = fixedLayout(footer.getContext());
        detach(footer);
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shown in place of the rows while the data list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        useEmpty = true;
        if (getEmptyViewCount() == 1) notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyLayout;
    }

    /** Whether the header rows stay above the empty view (otherwise only the empty view shows). */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        headAndEmpty = isHeadAndEmpty;
    }

    private int getEmptyViewCount() {
        return emptyLayout == null || emptyLayout.getChildCount() == 0 || !useEmpty || !mData.isEmpty() ? 0 : 1;
    }

    private static LinearLayout fixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) return headAndEmpty && getHeaderLayoutCount() != 0 ? 2 : 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (getEmptyViewCount() == 1) {
            return headAndEmpty && headers != 0 && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        if (position < headers) return HEADER_VIEW;
        int adjusted = position - headers;
        if (adjusted < mData.size()) return getDefItemViewType(adjusted);
        return adjusted - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    private static boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder in this stub; the library creates the adapter's own
        // holder class K by reflection, so an adapter with another holder type needs this
        // overridden here.
        return (K) new BaseViewHolder(view);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW: view = headerLayout; break;
            case FOOTER_VIEW: view = footerLayout; break;
            case EMPTY_VIEW: view = emptyLayout; break;
            case LOADING_VIEW: view = customLoadMoreView != null ? customLoadMoreView : createLoadMoreText(mContext); break;
            default: view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        detach(view);
        K holder = createBaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    private View createLoadMoreText(Context context) {
        TextView text = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.GRAY);
        return text;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        autoLoadMore(position);
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            if (holder.itemView != customLoadMoreView && holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(loadStatus == STATUS_LOADING ? "加载中…" : loadStatus == STATUS_END ? "没有更多了"
                        : loadStatus == STATUS_FAIL ? "加载失败，点击重试" : "");
            }
            holder.itemView.setOnClickListener(loadStatus != STATUS_FAIL ? null : v -> {
                loadStatus = STATUS_DEFAULT;
                notifyItemChanged(getItemCount() - 1);
            });
        } else if (!isFixedViewType(type)) {
            bindClickListeners(holder);
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    /** Item and long clicks are hooked once a listener exists, so rows without one stay unclickable. */
    @SuppressWarnings("unchecked")
    private void bindClickListeners(K holder) {
        View view = holder.itemView;
        if (onItemClickListener != null && !view.hasOnClickListeners()) {
            view.setOnClickListener(v -> {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
                }
            });
        }
        if (onItemLongClickListener != null && !view.isLongClickable()) {
            view.setOnLongClickListener(v -> {
                int position = holder.getLayoutPosition();
                return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (isFixedViewType(holder.getItemViewType()) && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    // ---- listener interfaces (adapter is passed raw, position is the data position) ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
