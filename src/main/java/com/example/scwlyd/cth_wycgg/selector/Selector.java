package com.example.scwlyd.cth_wycgg.selector;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-level picker: one tab per level above one list whose rows are SelectAdapter's item_area
 * rows. Level 0 is asked for when the data provider is set. Picking a row at level L asks for
 * level L+1 with the row's id as preId, or, at the last level, hands one item per level, in level
 * order, to the SelectedListener. A level stays empty until its data is sent; data sent for a
 * request that a newer pick replaced is ignored.
 */
public class Selector {
    private static final String TAB_HINT = "请选择";

    private Context context;
    private int deep;
    private LinearLayout view;
    private TextView[] tabs;
    private ListView listView;
    private SelectAdapter adapter;
    /**
     * The list SelectAdapter shows; it is refilled with the data of the level on screen.
     */
    private List<ISelectAble> shown = new ArrayList<>();
    private List<List<ISelectAble>> levelDatas = new ArrayList<>();
    private ISelectAble[] selected;
    private int[] selectedIndex;
    /**
     * Counts the requests per level, so that only the newest one's data is taken.
     */
    private int[] requestCount;
    private int currentDeep;
    private DataProvider dataProvider;
    private SelectedListener selectedListener;

    public Selector(Context context, int deep) {
        this.context = context;
        this.deep = deep;
        selected = new ISelectAble[deep];
        selectedIndex = new int[deep];
        requestCount = new int[deep];
        for (int i = 0; i < deep; i++) {
            levelDatas.add(new ArrayList<ISelectAble>());
            selectedIndex[i] = -1;
        }
        initView();
    }

    private void initView() {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(10);
        tabs = new TextView[deep];
        for (int i = 0; i < deep; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            tabs[i] = tab;
            tabLayout.addView(tab);
        }
        view.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        view.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        listView = new ListView(context);
        adapter = new SelectAdapter(shown);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onPick(position);
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(300)));
        updateTabs();
    }

    public View getView() {
        return view;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        request(0, 0);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Empties level and the levels below it, shows it, and asks the provider for its data.
     */
    private void request(final int level, int preId) {
        for (int i = level; i < deep; i++) {
            levelDatas.get(i).clear();
            selected[i] = null;
            selectedIndex[i] = -1;
        }
        final int count = ++requestCount[level];
        showLevel(level);
        if (dataProvider == null) {
            return;
        }
        // Depth first, parent id second: the order in which the callers read the two ints.
        dataProvider.provideData(level, preId, new DataProvider.DataReceiver() {
            @Override
            public void send(List<ISelectAble> datas) {
                if (count != requestCount[level]) {
                    return;
                }
                List<ISelectAble> levelData = levelDatas.get(level);
                levelData.clear();
                if (datas != null) {
                    levelData.addAll(datas);
                }
                if (currentDeep == level) {
                    showLevel(level);
                }
            }
        });
    }

    private void showLevel(int level) {
        currentDeep = level;
        shown.clear();
        shown.addAll(levelDatas.get(level));
        adapter.setSelectedIndex(selectedIndex[level]);
        adapter.notifyDataSetChanged();
        listView.setSelection(Math.max(selectedIndex[level], 0));
        updateTabs();
    }

    private void onPick(int position) {
        int level = currentDeep;
        ISelectAble item = shown.get(position);
        selected[level] = item;
        selectedIndex[level] = position;
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
        if (level + 1 < deep) {
            request(level + 1, item.getId());
        } else {
            updateTabs();
            if (selectedListener != null) {
                ArrayList<ISelectAble> result = new ArrayList<>();
                for (ISelectAble s : selected) {
                    result.add(s);
                }
                selectedListener.onAddressSelected(result);
            }
        }
    }

    /**
     * Tabs show the picked names; the level on screen is red, and levels not reached yet are
     * hidden.
     */
    private void updateTabs() {
        for (int i = 0; i < deep; i++) {
            TextView tab = tabs[i];
            boolean reached = i == 0 || selected[i - 1] != null;
            tab.setVisibility(reached ? View.VISIBLE : View.GONE);
            tab.setText(selected[i] != null ? selected[i].getName() : TAB_HINT);
            tab.setTextColor(i == currentDeep ? Color.parseColor("#E30503") : Color.parseColor("#333333"));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
