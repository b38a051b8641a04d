/*
 * Picks a random wallpaper drawable id for the series or VOD screen, each from a fixed list of
 * five entries. Every call builds its list and a new Random, so consecutive calls may return the
 * same id.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.quanotix.rediptv.R;

import java.util.ArrayList;
import java.util.Random;

import kotlin.LazyKt;

public final class WallpaperViewModel extends AndroidViewModel {

  public WallpaperViewModel(Application app) {
    super(app);
    LazyKt.lazy(WallpaperRemoteProvider.INSTANCE);
  }

  /**
   * random.nextInt(size) returns 0 to 4 here, so each listed drawable is equally likely. Adding an
   * entry needs no other change, because the bound comes from the list size.
   */
  public final int getRandomSeriesWallpaper() {
    ArrayList seriesWallpaperList = new ArrayList();
    Random random = new Random();
    seriesWallpaperList.add(Integer.valueOf(R.drawable.breaking_bad));
    seriesWallpaperList.add(Integer.valueOf(R.drawable.peaky_blenders));
    seriesWallpaperList.add(Integer.valueOf(R.drawable.thwd));
    seriesWallpaperList.add(Integer.valueOf(R.drawable.got_wallpaper));
    seriesWallpaperList.add(Integer.valueOf(R.drawable.lcdp));
    Object obj = seriesWallpaperList.get(random.nextInt(seriesWallpaperList.size()));
    return ((Number) obj).intValue();
  }

  /**
   * Uses the same selection as getRandomSeriesWallpaper, over the VOD drawables.
   */
  public final int getRandomVodWallpaper() {
    ArrayList vodWallpaperList = new ArrayList();
    Random random = new Random();
    vodWallpaperList.add(Integer.valueOf(R.drawable.avengers));
    vodWallpaperList.add(Integer.valueOf(R.drawable.justiceleague));
    vodWallpaperList.add(Integer.valueOf(R.drawable.starwas));
    vodWallpaperList.add(Integer.valueOf(R.drawable.laland));
    vodWallpaperList.add(Integer.valueOf(R.drawable.parasite));
    Object obj = vodWallpaperList.get(random.nextInt(vodWallpaperList.size()));
    return ((Number) obj).intValue();
  }
}
