/*
 * Holds the channel screens' list logic. It derives category and language lists from a channel
 * list and filters channels by category and language, where "All" acts as a wildcard. It also
 * forwards favourite changes to ContentRepository and watched channels to RecentRepository. Both
 * repositories are created lazily on first use. Favourite calls pick the main-mac or plain request
 * from the "qr" preference and read the stored user code and app version through MainActivity's
 * context.
 */
package app.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quanotix.android.view.activities.MainActivity;
import com.quanotix.rediptv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.common.resource.Resource;
import app.common.ui.AppUtilKt;
import app.guide.ChannelCategory;
import app.guide.channel.Channel;
import app.guide.favorite.Favorite;
import app.repository.ContentRepository;
import app.repository.RecentRepository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelViewModel extends AndroidViewModel {
  /**
   * The remote repository is created only on the first favourite request. The recent repository is
   * created on the first addToRecent or saveToRecent call.
   */
  private final Lazy remoteRepo = LazyKt.lazy(FavoriteRepoProvider.INSTANCE);
  private final Lazy recentRepo;
  /**
   * These start as empty lists rather than null, so getFavorites and getRecentList can be iterated
   * before any setter runs. The setters replace the list object instead of copying into it.
   */
  private List<ChannelCategory> favorites;
  private List<ChannelCategory> recentList;

  public ChannelViewModel(Application app) {
    super(app);
    recentRepo = LazyKt.lazy(new RecentRepoProvider(app));
    recentList = new ArrayList();
    favorites = new ArrayList();
  }

  private final RecentRepository getRecentRepo() {
    return (RecentRepository) this.recentRepo.getValue();
  }


  public final List<ChannelCategory> getFavorites() {
    return this.favorites;
  }

  public final List<ChannelCategory> getRecentList() {
    return this.recentList;
  }

  private final ContentRepository getRemoteRepo() {
    return (ContentRepository) this.remoteRepo.getValue();
  }

  /**
   * Same as saveToRecent. RecentRepository does the write on an io thread, so a getRecent call
   * made right after may not see this channel yet.
   */
  public final void addToRecent(Channel channel) {
    getRecentRepo().addRecent(channel);

  }

  public final void saveToRecent(Channel channel) {
    getRecentRepo().addRecent(channel);

  }

  /**
   * Keeps scanning after a match and returns false for an empty list. Example: id "7" checked
   * against favourites with ids "3" and "7" gives true.
   */
  public final boolean isFavorite(String itemId, List<Favorite> favList) {
    boolean found = false;
    for (Favorite favorite : favList) {
      if (Intrinsics.areEqual(itemId, favorite.getId())) {
        found = true;
      }
    }
    return found;
  }

  /**
   * The "qr" preference is set true by loginWithMac and false by loginWithCode, and it picks the
   * main-mac variant. The device MAC is
   * getWlanMacAddress(), the repository's default.
   */
  public final LiveData<Resource<List<Object>>> removeFavorite(String itemId) {
    if (AppUtilKt.getPrefBoolean(MainActivity.Companion.getContext(), "qr"))
    {
      return getRemoteRepo().removeFavoriteWithMainMac(AppUtilKt.getPrefString(MainActivity.Companion.getContext(), "usercode"), AppUtilKt.getAppVersionName(MainActivity.Companion.getContext()), 1, itemId, AppUtilKt.getWlanMacAddress());
    }
    else
    return getRemoteRepo().removeFavorite(AppUtilKt.getPrefString(MainActivity.Companion.getContext(), "usercode"), AppUtilKt.getAppVersionName(MainActivity.Companion.getContext()), 1, itemId, AppUtilKt.getWlanMacAddress());
  }

  /**
   * Makes the same choice between the main-mac and plain requests as removeFavorite, with the same
   * stored user code and app version.
   */
  public final LiveData<Resource<List<Object>>> addFavorite(String itemId) {

    if (AppUtilKt.getPrefBoolean(MainActivity.Companion.getContext(), "qr"))
    {
      return getRemoteRepo().addFavoriteWithMainMac(AppUtilKt.getPrefString(MainActivity.Companion.getContext(), "usercode"), AppUtilKt.getAppVersionName(MainActivity.Companion.getContext()), 1, itemId, AppUtilKt.getWlanMacAddress());
    }
    else
    return getRemoteRepo().addFavorite(AppUtilKt.getPrefString(MainActivity.Companion.getContext(), "usercode"), AppUtilKt.getAppVersionName(MainActivity.Companion.getContext()), 1, itemId, AppUtilKt.getWlanMacAddress());
  }

  /**
   * Branches on "qr" the same way as the add and remove calls. The plain fetch still sends the
   * WLAN MAC.
   */
  public final LiveData<Resource<List<Favorite>>> getFavoriteChannels() {

    if (AppUtilKt.getPrefBoolean(MainActivity.Companion.getContext(), "qr"))
    {
      return getRemoteRepo().fetchFavoritesWithMainMac(AppUtilKt.getPrefString(MainActivity.Companion.getContext(), "usercode"), AppUtilKt.getAppVersionName(MainActivity.Companion.getContext()), 1, AppUtilKt.getWlanMacAddress());
    }
    else
    return getRemoteRepo().fetchFavorites(AppUtilKt.getPrefString(MainActivity.Companion.getContext(), "usercode"), AppUtilKt.getAppVersionName(MainActivity.Companion.getContext()), 1, AppUtilKt.getWlanMacAddress());
  }

  /**
   * Compares the raw category with Intrinsics.areEqual, so a null category matches only a null
   * argument. Example: (1,A,News), (2,B,Sport), (1,A,News) filtered for News gives one (1,A,News),
   * because the two Pairs are equal.
   */
  public final ArrayList<Channel> filterByCategory(List<Channel> list, String category) {
    List list2 = new ArrayList();
    for (Object obj : list) {
      if (Intrinsics.areEqual(category, ((Channel) obj).getCategory())) {
        list2.add(obj);
      }
    }
    // Drop duplicates by id and name, keeping the first
    HashSet seen = new HashSet();
    ArrayList arrayList = new ArrayList();
    for (Object obj2 : list2) {
      if (seen.add(new Pair(((Channel) obj2).getId(), ((Channel) obj2).getName()))) {
        arrayList.add(obj2);
      }
    }
    return arrayList;


  }

  /**
   * Lists categories in first-seen order after a leading "All". A category whose string is "All"
   * adds nothing new. Example: News, Sport, News gives [All, News, Sport].
   */
  public final List<String> getCategoriesWithAll(List<Channel> list) {
    List result = new ArrayList();
    result.add(0, "All");

    for (Channel item : list) {
      if (!result.contains(String.valueOf(item.getCategory()))) {
        result.add(String.valueOf(item.getCategory()));
      }

    }
    return result;
  }

  /**
   * Same first-seen order as getCategoriesWithAll, but without the leading "All".
   */
  public final List<String> getCategories(List<Channel> list) {
    List result = new ArrayList();

    for (Channel item : list) {
      if (!result.contains(String.valueOf(item.getCategory()))) {
        result.add(String.valueOf(item.getCategory()));
      }

    }

    return result;
  }

  /**
   * The first two entries are always "All" and the localized favourites label, which
   * filterByLanguageList treats specially. Languages follow in first-seen order, and a language
   * equal to either label is not added again.
   */
  public final List<String> getLanguages(List<Channel> list) {
    List result = new ArrayList();
    result.add(0, "All");
    result.add(1, MainActivity.Companion.getContext().getString(R.string.favs));
    for (Channel item : list) {
      if (!result.contains(String.valueOf(item.getLanguage()))) {
        result.add(String.valueOf(item.getLanguage()));
      }
    }
    return result;
  }

  /**
   * With "All", every category is listed. Otherwise only the categories of channels whose raw
   * language equals the argument are listed. Example: "en" over (en,News), (fr,Sport), (en,Movies)
   * gives [All, News, Movies].
   */
  public final List<String> getCategoriesByLanguage(List<Channel> list, String language) {
    List result = new ArrayList();
    result.add(0, "All");
    boolean byLanguage = !Intrinsics.areEqual(language, "All");

    for (Channel item : list) {
      if (byLanguage) {
        if (Intrinsics.areEqual(language, item.getLanguage()) && !result.contains(String.valueOf(item.getCategory()))) {
          result.add(String.valueOf(item.getCategory()));
        }
      } else if (!result.contains(String.valueOf(item.getCategory()))) {
        result.add(String.valueOf(item.getCategory()));
      }

    }

    return result;
  }


  /**
   * "All" copies the list unfiltered, and the favourites label of getLanguages gives the account's
   * favourite channels. Otherwise the language string must match exactly, and every match is logged.
   */
  public final List<Channel> filterByLanguageList(List<Channel> channelList, String selectedLanguage) {
    List newList = new ArrayList();
    // The checks run in order, so a channel language equal to "All" or to the favourites label can
    // never be chosen as a plain language.
    if (Intrinsics.areEqual(selectedLanguage, "All"))
      newList.addAll(channelList);
    else if (Intrinsics.areEqual(selectedLanguage, MainActivity.Companion.getContext().getString(R.string.favs)))
      newList.addAll(MainActivity.AppState.INSTANCE.getFilteredChannelList());
    else {
    // Unlike filterByLanguage, this path keeps channels that share an id and name.
    for (Channel item : channelList) {
   if(Intrinsics.areEqual(String.valueOf(item.getLanguage()),selectedLanguage)){
       newList.add(item);
       Log.e("selectedLanguage", item.toString());
   }
    }
      }


    return newList;
  }




  /**
   * Handles four cases. If both are "All", every channel is kept. If only category is "All",
   * channels are filtered by language; if only lang is "All", they are filtered by category.
   * Otherwise both must match. Values are compared after String.valueOf. Example: category News
   * with lang en keeps only channels that have both.
   */
  public final ArrayList<Channel> filterByCategoryAndLanguage(ArrayList<Channel> list, String category, String lang) {
    boolean byLanguage = !Intrinsics.areEqual(lang, "All");
    List arrayList = new ArrayList();
    if (byLanguage) {
      for (Channel channel : list) {
        if (Intrinsics.areEqual(category, "All") ? Intrinsics.areEqual(lang, String.valueOf(channel.getLanguage()))
            : Intrinsics.areEqual(category, String.valueOf(channel.getCategory())) && Intrinsics.areEqual(lang, String.valueOf(channel.getLanguage()))) {
          arrayList.add(channel);
        }
      }
    } else {
      for (Channel channel2 : list) {
        if (Intrinsics.areEqual(category, "All") || Intrinsics.areEqual(category, String.valueOf(channel2.getCategory()))) {
          arrayList.add(channel2);
        }

      }
    }

    // The cast cannot fail, because arrayList was created as an ArrayList.
    return (ArrayList) arrayList;

  }

  /**
   * With "All", the list is copied in full before deduplication, so no result has a repeated
   * id-and-name pair. Example: two en channels with id 5 and name X give one.
   */
  public final ArrayList<Channel> filterByLanguage(ArrayList<Channel> list, String lang) {
    List arrayList = new ArrayList();
    if (!Intrinsics.areEqual(lang, "All")) {
      for (Channel channel : list) {
        if (Intrinsics.areEqual(lang, String.valueOf(channel.getLanguage()))) {
          arrayList.add(channel);
        }
      }
    } else {
      arrayList.addAll(list);
    }
    // Drop duplicates by id and name, keeping the first
    HashSet seen = new HashSet();
    ArrayList arrayList2 = new ArrayList();
    for (Object obj : arrayList) {
      if (seen.add(new Pair(((Channel) obj).getId(), ((Channel) obj).getName()))) {
        arrayList2.add(obj);
      }
    }

    return arrayList2;
  }

  public final void setFavorites(List<ChannelCategory> list) {
    this.favorites = list;
  }

  public final void setRecentList(List<ChannelCategory> list) {
    this.recentList = list;
  }
}
