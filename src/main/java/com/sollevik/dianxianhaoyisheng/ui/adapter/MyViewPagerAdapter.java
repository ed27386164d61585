/*
 * Pages fragments in a ViewPager and supplies tab titles. Fragments arrive together with their
 * titles, either as GlobalArticleItem categories through addData or as plain strings through
 * addDatas. getPageTitle prefers categories, falls back to strings, and otherwise returns "默认".
 * Page count comes only from the fragment list.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sollevik.dianxianhaoyisheng.bean.GlobalArticleItem;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments=new ArrayList<>();
    ArrayList<GlobalArticleItem> category = new ArrayList<>();
    ArrayList<String> texts = new ArrayList<>();
    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public void addData(ArrayList<GlobalArticleItem> category, List<Fragment> fragments){
        mFragments.addAll(fragments);
        this.category.addAll(category);
        notifyDataSetChanged();
    }
    public void addDatas(ArrayList<String> texts, List<Fragment> fragments){
        mFragments.addAll(fragments);
        this.texts.addAll(texts);
        notifyDataSetChanged();
    }

    /**
     * Always clears the fragments, but clears only one title list: categories if non-empty,
     * otherwise texts. If both are filled, the texts survive.
     */
    public void clearAdapter(){
        mFragments.clear();
        if (category!=null&& category.size()!=0) {
            category.clear();
        }else if (texts!=null&& texts.size()!=0) {
            texts.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list index must match the fragment index; a position past the title list's
        // size throws IndexOutOfBoundsException.
        if (category!=null&& category.size()!=0){
            return category.get(position).getGtitle();
        } else if (texts!=null&& texts.size()!=0){
            return texts.get(position);
        }else {
            return "默认";
        }

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments==null ?0:mFragments.size();
    }

    /**
     * After clearAdapter and new data, every page is built again from mFragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
