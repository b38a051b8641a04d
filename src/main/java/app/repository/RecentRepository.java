package app.repository;

import android.content.Context;

import com.quanotix.android.repo.local.LastChannelDao;
import com.quanotix.android.repo.local.RedIptvDatabase;

import app.guide.channel.Channel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RecentRepository {
  private final Lazy database;
  private final Lazy dao;

  public RecentRepository(Context context) {
    // The database is opened only on first use. Reading the DAO lazy forces the database lazy
    // first.
    database = LazyKt.lazy(new DatabaseProvider(context));
    final class DaoProvider extends Lambda<LastChannelDao> implements Function0<LastChannelDao> {
      DaoProvider() {
        super(0);
      }

      @Override
      public final LastChannelDao invoke() {
        return getDatabase().getDao();
      }
    }
    dao = LazyKt.lazy(new DaoProvider());
  }

  private final RedIptvDatabase getDatabase() {
    return (RedIptvDatabase) this.database.getValue();
  }

  private final LastChannelDao getDao() {
    return (LastChannelDao) this.dao.getValue();
  }

  // Replaces any stored entry for the channel, off the main thread
  private final void saveChannel(final Channel channel) {
    Observable.fromCallable(new Callable<Unit>() {
      @Override
      public Unit call() {
        getDatabase().runInTransaction(this::saveToDatabase);
        return Unit.INSTANCE;
      }

      public final void saveToDatabase() {
        // Deleting before inserting leaves exactly one row per channel id; the transaction keeps two
        // saves of one channel on different io threads from both inserting.
        if (getDao().existsById(channel.getId()))
          getDao().deleteById(channel.getId());
        getDao().insert(channel);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(DoOnErrorPrinter.INSTANCE).subscribe(LogSavedSuccess.INSTANCE, SubscribeErrorPrinter.INSTANCE);
  }

  /**
   * This read runs on the calling thread, while addRecent does its write on the scheduler given to
   * subscribeOn.
   */
  public final List<Channel> getRecent() {
    return getDao().getAll();
  }

  public final void addRecent(Channel channels) {
    saveChannel(channels);
  }
}
