/*
 * Maps tab codes from tab records to local page tags, and maps those tags to a page title, a page
 * class and an arguments bundle. PageSwitcher feeds each record's code through getTagByCode, then
 * uses the tag to pick the class and bundle it registers with TabManager; BottomNavigationManager
 * uses the same tag as the key for its menu items.
 */
package com.ant.base.tabs;

import android.os.Bundle;
import android.util.Log;

import com.ant.module.dialog.WebFragment;
import com.ant.module.home.fragment.HomeFragment;
import com.ant.module.home.fragment.SecondFragment;
import com.ant.module.mine.fragment.MineFragment;
import com.ant.module.shop.fragment.NewShopHomeFragment;
import com.torbetia.abzai.raiders.activity.RaidersActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import com.ant.views.bottomNavigationBar.MainTabRec;

public class MainPageHelper {

    /*------------ 主导航对应的Tag ---------------*/
    public final static String PAGE_TAG_HOME = "tag_home";
    public final static String PAGE_TAG_SHE_QU = "tag_she_qu";
    public final static String PAGE_TAG_MINE = "tag_mine";
    public final static String PAGE_TAG_SHOP = "tag_shop";
    public final static String PAGE_TAG_CAR = "tag_car";
    /**
     * Fallback tag for any code not matched in getTagByCode.
     */
    public final static String PAGE_TAG_WEB = "H5";


    /*-------------Tag的注解----------------*/
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
    public @interface TAG {
    }

    //根据tagKey获取本地对应的tag
    public static String getTagByCode(String tab) {
        String tabTag;
        // Known codes map to the equal constant, and any other code, including one equal to H5,
        // becomes PAGE_TAG_WEB, so several unknown codes share one tag. A null code throws
        // NullPointerException from the string switch.
        switch (tab) {
            case "tag_home":
                tabTag = PAGE_TAG_HOME;
                break;
            case "tag_she_qu":
                tabTag = PAGE_TAG_SHE_QU;
                break;
            case "tag_mine":
                tabTag = PAGE_TAG_MINE;
                break;
            case "tag_shop":
                tabTag = PAGE_TAG_SHOP;
                break;
            case "tag_car":
                tabTag = PAGE_TAG_CAR;
                break;
            default:
                tabTag = PAGE_TAG_WEB;
                break;
        }
        return tabTag;
    }

    //根据不同的tag 返回页面的标题
    public static String getNameByTag(String tag) {
       String title;
       // Only the home and mine tags have their own titles; every other non-null tag gets the
       // default, and a null tag throws NullPointerException.
       switch (tag){
           case PAGE_TAG_HOME:
               title="主页";
               break;
           case PAGE_TAG_MINE:
               title="我的";
               break;
           default:
               title="首页";
       }
        return title;
    }

    static Class<?> getFragmentByTag(@MainPageHelper.TAG String tag, MainTabRec rec) {
        Log.e("msg","tag---------------->"+tag);
        Class<?> aClass;
        // The web tag and any unlisted tag fall back to WebFragment; the returned class is later
        // instantiated by TabManager.
        switch (tag) {
            case PAGE_TAG_HOME:
                aClass=HomeFragment.class;
                break;
            case PAGE_TAG_SHE_QU:
                aClass = SecondFragment.class;
                break;
            case PAGE_TAG_MINE:
                aClass = MineFragment.class;
                break;
            case PAGE_TAG_SHOP:
                aClass =NewShopHomeFragment.class;
                break;
            case PAGE_TAG_CAR:
                aClass =RaidersActivity.class;
                break;
            default:
                aClass = WebFragment.class;
                break;
        }
        return aClass;
    }

    static Bundle getBundleByTag(@MainPageHelper.TAG String tag, MainTabRec rec) {
        Bundle bundle;
        // Each branch returns a new empty Bundle, so no two tabs share an arguments object.
        switch (tag) {
            case PAGE_TAG_HOME:
                bundle = new Bundle();
                break;
            case PAGE_TAG_MINE:
                bundle = new Bundle();
                break;
            default:
                bundle = new Bundle();
                break;
        }
        return bundle;
    }

}
