package rx.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import rx.d.c.ad;
import rx.d.c.an;
import rx.d.c.n;
import rx.d.c.t;
import rx.d.d.g;
import rx.f.v;
import rx.f.y;
import rx.r;

/**
 * Static factory methods for creating {@link r}s.
 */
public final class Schedulers {
    private final r a;
    private final r b;
    private final r c;

    /**
     * Each of the three schedulers comes from the factory and falls back to the matching y default
     * when the factory returns null.
     */
    private Schedulers() {
        final y factory = v.a().f();
        
        r c = factory.d();
        this.a = c != null ? c : y.a();

        r io = factory.e();
        this.b = io != null ? io : y.b();

        r nt = factory.f();
        this.c = nt != null ? nt : y.c();
    }

    private static final AtomicReference<Schedulers> d = new AtomicReference<Schedulers>();

    /**
     * Builds the shared instance on first use without locking. If another thread publishes first,
     * the instance built here is shut down and the loop returns the winner, so only one instance
     * is ever published at a time.
     */
    private static Schedulers c() {
        for (;;) {
            Schedulers current = d.get();
            if (current != null) {
                return current;
            }
            current = new Schedulers();
            if (d.compareAndSet(null, current)) {
                return current;
            }
            // The losing instance was never published, so shutting it down here does not affect
            // callers.
            current.b();
        }
    }

    /**
     * Returns the new-thread {@link r}.
     * 
     * @return the new-thread {@link r}.
     */
    public static r newThread() {
        return rx.f.c_2.c(c().c);
    }
    
    /**
     * Returns the trampoline {@link r}.
     * 
     * @return the shared trampoline {@link r}.
     */
    public static r trampoline() {
        // Returns a shared instance without building the holder instance.
        return an.b;
    }

    /**
     * Returns the immediate {@link r}.
     * 
     * @return the shared immediate {@link r}.
     */
    public static r immediate() {
        return t.b;
    }

    /**
     * {@link r} intended for computational work.
     * 
     * @return {@link r} meant for computation-bound work.
     */
    public static r computation() {
        return rx.f.c_2.a(c().a);
    }

    /**
     * {@link r} intended for IO-bound work.
     * 
     * @return {@link r} meant for IO-bound work.
     */
    public static r io() {
        return rx.f.c_2.b(c().b);
    }

    /**
     * A wrapper around an {@link Executor} as a {@link r}.
     * 
     * @param executor the executor to run the work on
     * @return a {@link r} that uses the given executor.
     */
    public static r from(Executor executor) {
        return new n(executor);
    }

    /**
     * Drops the current instance and shuts its schedulers down.
     */
    public static void reset() {
        // The reference is cleared before shutting down, so the next lookup builds a fresh
        // instance and never hands out the stopped one.
        Schedulers previous = d.getAndSet(null);
        if (previous != null) {
            previous.b();
        }
    }

    /** Starts the schedulers of the current instance and the shared pools. */
    public static void start() {
        Schedulers s = c();
        
        s.a();
        
        // Uses the same monitor as the synchronized a() and b(), so start and shutdown of the
        // shared pools cannot interleave on one instance.
        synchronized (s) {
            rx.d.c.r.a.a();
            g.c.a();
            g.d.a();
        }
    }
    
    /** Shuts down the schedulers of the current instance and the shared pools. */
    public static void shutdown() {
        Schedulers s = c();
        
        s.b();
        
        synchronized (s) {
            rx.d.c.r.a.b();
            g.c.b();
            g.d.b();
        }
    }
    
    /**
     * Create a test scheduler
     * @return the created test scheduler
     */
    public static TestScheduler test() {
        return new TestScheduler();
    }

    /* package */synchronized void a() {
        // Only schedulers that are ad instances are started; any other kind is left as it is.
        if (a instanceof ad) {
            ((ad) a).a();
        }
        if (b instanceof ad) {
            ((ad) b).a();
        }
        if (c instanceof ad) {
            ((ad) c).a();
        }
    }

    /* package */synchronized void b() {
        if (a instanceof ad) {
            ((ad) a).b();
        }
        if (b instanceof ad) {
            ((ad) b).b();
        }
        if (c instanceof ad) {
            ((ad) c).b();
        }
    }
}
