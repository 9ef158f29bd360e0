/*
 * Shows a vertical list of names grouped by the first letter of their pinyin, with a side letter
 * bar for jumping to a group and a tap to mark one row as selected. onInit builds the list through
 * initTest, which has filledData copy each entry and tag it with an index letter, sorts the copies
 * with PinyinComparator and hands them to a SortAdapter. Letter touches reach
 * onTouchingLetterChanged and row taps reach onItemClick, and both work through that adapter.
 */
package com.elsania.eyehealth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.SortAdapter;
import com.elsania.eyehealth.common.entity.AddressBook;
import com.elsania.eyehealth.common.utils.PinyinComparator;
import com.elsania.eyehealth.common.utils.PinyinUtils;
import com.elsania.eyehealth.common.utils.SideBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按首字母分组选择用户
 */
public class AddressBookActivity extends BaseWrapperActivity implements SideBar.OnTouchingLetterChangedListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.contact_list)
    RecyclerView recyclerView;
    private SortAdapter adapter;
    private PinyinComparator pinyinComparator;
    LinearLayoutManager manager;

    @Override
    public void onInit() {
        // initTest runs before the side bar listener is set, so the adapter exists before any
        // letter touch asks it for a position.
        initTest();
        sideBar.setOnTouchingLetterChangedListener(this);

        // Replaces the left title with the centred one in white showing the select-user text, sets
        // the logo drawable to level 3, and colours the title bar with the dark primary colour.
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.text_select_user);
        ((ImageView) this.findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
        findViewById(R.id.rl_title_container).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

    }

    /**
     * Builds the entry list from fixed names, with one entry object added many times over;
     * filledData later turns every occurrence into its own object.
     */
    public void initTest() {
        pinyinComparator = new PinyinComparator();
        AddressBook book = new AddressBook();
        book.setName("王源");
        AddressBook book1 = new AddressBook();
        book1.setName("王源1");
        AddressBook book2 = new AddressBook();
        book2.setName("王源2");

        AddressBook book3 = new AddressBook();
        book3.setName("老王");
        List<AddressBook> addressBooks = new ArrayList<>();
        addressBooks.add(book);
        addressBooks.add(book1);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book2);
        addressBooks.add(book3);


        List<AddressBook> load = new ArrayList<>();
        //对获取的数据进行后续处理
        List<AddressBook> friendSortModels = filledData(addressBooks);
        // The list is sorted in place before it reaches the adapter, so row positions follow the
        // comparator's order.
        Collections.sort(friendSortModels, pinyinComparator);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SortAdapter(R.layout.item_addressbook, friendSortModels);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    /**
     * 填充数据
     */
    private List<AddressBook> filledData(List<AddressBook> addressBooks) {
        // Returns new AddressBook objects that hold only the name and the index letter, leaving
        // the input entries unchanged.
        List<AddressBook> mSortList = new ArrayList<>();
        for (int i = 0; i < addressBooks.size(); i++) {
            AddressBook sortModel = new AddressBook();
            sortModel.setName(addressBooks.get(i).getName());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(addressBooks.get(i).getName());
            // The first pinyin character, upper-cased, decides the group; substring(0, 1) throws
            // if the pinyin is an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // For example, pinyin starting with "w" gives "W", which matches [A-Z] and is
                // kept, while pinyin starting with "3" stays "3", fails the match and is grouped
                // under "#".
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        // -1 means no row carries that letter, and the list then stays where it is.
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is stored on the adapter first, then the adapter marks the tapped view and
        // clears the previously marked one.
        this.adapter.setSelectPosition(position);
        this.adapter.setSelectViewAndCancelPreView(view);

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_addbook;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }
}
