/*
 * Static wrappers with no state of their own: each method forwards its arguments unchanged to a
 * static method of another class in this package and returns that result as is. Several wrappers
 * share a target class and differ only in which of its methods they call, so changing a target
 * affects every wrapper that names it.
 */
package app.velvevio;

import app.velvevio.a0_2;
import app.velvevio.c_2;
import app.velvevio.d_2;
import app.velvevio.e0_2;
import app.velvevio.f_2;
import app.velvevio.g_2;
import app.velvevio.h_2;
import app.velvevio.i_2;
import app.velvevio.j_2;
import app.velvevio.k_2;
import app.velvevio.l_2;
import app.velvevio.m_2;
import app.velvevio.n_2;
import app.velvevio.o_2;
import app.velvevio.p_2;
import app.velvevio.q_2;
import app.velvevio.u_2;

public final class FlowKt {
   /**
    * Single-argument overload forwarding to h_2.a; the overload below that also takes an action
    * forwards to h_2.b instead.
    */
   public static final Object collect(c_2<?> $this$collect, gf.d_2<? super df.y_2> continuation) {
      return h_2.a($this$collect, continuation);
   }

   public static final void cancelConsumer(d_2<?> $this$cancelConsumer) {
      k_2.a($this$cancelConsumer);
   }

   public static final <T, R> c_2<R> flatMapFlow(c_2<? extends T> $this$flatMapFlow,
         of.q_2<? super d_2<? super R>, ? super T, ? super gf.d_2<? super df.y_2>, ? extends Object> transform) {
      return m_2.b($this$flatMapFlow, transform);
   }

   /**
    * stateIn, asStateFlow and asSharedFlow all delegate to o_2, through its methods e, a and b
    * respectively.
    */
   public static final <T> e0_2<T> stateIn(c_2<? extends T> $this$stateIn, kotlinx.coroutines.h0_2 scope, a0_2 started, T initialValue) {
      return o_2.e($this$stateIn, scope, started, initialValue);
   }

   /**
    * Calls f_2.a, while just, further below, calls f_2.b with a single value.
    */
   public static final <T> c_2<T> flowFrom(of.p_2<? super d_2<? super T>, ? super gf.d_2<? super df.y_2>, ? extends Object> block) {
      return f_2.a(block);
   }

   public static final <T> u_2<T> asStateFlow(p_2<T> $this$asStateFlow) {
      return o_2.a($this$asStateFlow);
   }

   public static final <T> c_2<T> distinctUntilChanged(c_2<? extends T> $this$distinctUntilChanged) {
      return j_2.a($this$distinctUntilChanged);
   }

   public static final <T> e0_2<T> asSharedFlow(q_2<T> $this$asSharedFlow) {
      return o_2.b($this$asSharedFlow);
   }

   /**
    * Calls m_2.a, while flatMapFlow uses m_2.b on the same class.
    */
   public static final <T, R> c_2<R> mapSuspend(c_2<? extends T> $this$mapSuspend,
         of.p_2<? super T, ? super gf.d_2<? super R>, ? extends Object> transform) {
      return m_2.a($this$mapSuspend, transform);
   }

   /**
    * Takes the raw mask and handler and passes them to i_2.b, unlike buffer, which calls i_2.a
    * with only the capacity and overflow arguments.
    */
   public static c_2 buffer$default(c_2 flow, int capacity, xf.a_2 onBufferOverflow, int mask, Object handler) {
      return i_2.b(flow, capacity, onBufferOverflow, mask, handler);
   }

   public static final <T> Object collect(c_2<? extends T> $this$collect,
         of.p_2<? super T, ? super gf.d_2<? super df.y_2>, ? extends Object> action, gf.d_2<? super df.y_2> continuation) {
      return h_2.b($this$collect, action, continuation);
   }

   public static final <T> c_2<T> filterWith(c_2<? extends T> $this$filterWith,
         of.p_2<? super T, ? super gf.d_2<? super Boolean>, ? extends Object> predicate) {
      return l_2.a($this$filterWith, predicate);
   }

   /**
    * The result comes back as Object, exactly as the delegate n_2.a returns it.
    */
   public static final <T> Object anyMatch(c_2<? extends T> $this$anyMatch,
         of.p_2<? super T, ? super gf.d_2<? super Boolean>, ? extends Object> predicate, gf.d_2<? super T> continuation) {
      return n_2.a($this$anyMatch, predicate, continuation);
   }

   public static final <T> c_2<T> buffer(c_2<? extends T> $this$buffer, int capacity, xf.a_2 onBufferOverflow) {
      return i_2.a($this$buffer, capacity, onBufferOverflow);
   }

   public static final <T> Object emitAllFrom(d_2<? super T> $this$emitAllFrom, xf.t_2<? extends T> channel,
         gf.d_2<? super df.y_2> continuation) {
      return g_2.b($this$emitAllFrom, channel, continuation);
   }

   public static final <T> c_2<T> just(T value) {
      return f_2.b(value);
   }
}
