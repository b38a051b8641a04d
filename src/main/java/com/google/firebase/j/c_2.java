package com.google.firebase.j;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements h_2 {
  private final String a;

  private final d_2 b;

  c_2(Set<f_2> infos, d_2 source) {
    // The fixed entries are joined once, while the source is re-read on every a() call.
    a = d(infos);
    this.b = source;
  }

  public static com.google.firebase.components.d_2<h_2> b() {
    return com.google.firebase.components.d_2.a(h_2.class)
        .b(n.g(f_2.class))
        .e(b_2.b())
        .c();
  }

  static h_2 access$400(com.google.firebase.components.e_2 container) {
    return new c_2(container.b(f_2.class), d_2.a());
  }

  /** Joins the entries as "first/second" pairs separated by spaces. */
  private static String d(Set<f_2> infos) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<f_2> iterator = infos.iterator(); iterator.hasNext(); ) {
      f_2 info = iterator.next();
      builder.append(info.b()).append('/').append(info.c());
      // A space goes only between entries: {(x,1),(y,2)} gives "x/1 y/2", and an empty set gives
      // no text.
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  /** Returns the fixed entries, followed by the ones the source currently reports, if any. */
  @Override
  public String a() {
    if (b.b().isEmpty()) {
      return a;
    }
    return a + ' ' + d(b.b());
  }
}
