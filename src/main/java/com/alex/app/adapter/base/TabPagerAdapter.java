/*
 * Feeds a ViewPager from two parallel lists, fragments and titles, which addFragmentAndNotify
 * grows together so one index finds a page and its title. Because getItemPosition always returns
 * POSITION_NONE, each notifyDataSetChanged makes the pager rebuild every page.
 */
package com.alex.app.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.alex.e.base.BaseFragment;
import com.alex.app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
  private List<BaseFragment> fragments = new ArrayList<>();
  private List<String> titles = new ArrayList<>();
  private FragmentManager fragmentManager;

  public TabPagerAdapter(FragmentManager fm) {
    super(fm);
    fragmentManager = fm;
  }

  public BaseFragment getFragment(int position) {
    return fragments.get(position);
  }

  /**
   * Returns early if either list is empty. Otherwise removes every fragment in one transaction and
   * runs it at once before emptying both lists; commitAllowingStateLoss lets this run even after
   * state has been saved.
   */
  public void clear() {
    if (ListUtil.isEmpty(fragments) || ListUtil.isEmpty(titles)) {
      return;
    }
    FragmentTransaction t = fragmentManager.beginTransaction();
    for (Fragment fragment : fragments) {
      t.remove(fragment);
    }
    t.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();

    fragments.clear();
    titles.clear();
  }

  public void addFragment(BaseFragment fragment, String title) {
    addFragmentAndNotify(fragment, title, true);
  }

  /**
   * Passing false lets several pages be added before a single notifyDataSetChanged.
   */
  public void addFragmentAndNotify(BaseFragment fragment, String title, boolean notifyChanged) {
    fragments.add(fragment);
    titles.add(title);
    if (notifyChanged) {
      notifyDataSetChanged();
    }
  }

  @Override
  public Fragment getItem(int position) {
    return getFragment(position);
  }

  @Override
  public int getCount() {
    return ListUtil.isEmpty(fragments) ? 0 : fragments.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }


  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
