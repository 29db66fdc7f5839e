package com.fb;

import org.junit.rules.ExternalResource;

import java.util.List;

import backend.Backend;
import backend.Request;
import chatserver.ChatServer;

/**
 * Runs the stand-in backend (stubs/backend) for each test: {@code @Rule public TestBackend server =
 * new TestBackend();}, then {@code server.backend} holds its state and the requests it got.
 */
public class TestBackend extends ExternalResource {
    public Backend backend;
    public ChatServer chat;

    static {
        // Retrofit picks its platform from java.vm.name once: as "Dalvik" it calls back on the main
        // looper, as on a device, instead of on OkHttp's threads. OkHttp reads the same property,
        // so its platform is fixed first with the real name.
        try {
            ClassLoader loader = TestBackend.class.getClassLoader();
            Class.forName("okhttp3.internal.platform.Platform", true, loader);
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, loader);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    protected void before() throws Throwable {
        // Each test starts as a new process would: ButterKnife's click debounce open (the looper reset at an
        // earlier test's end can drop the post that reopens it).
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        backend = Backend.start();
        backend.chat = chat = ChatServer.start((userId, passId) -> userId.equals(String.valueOf(backend.store.sessions.get(passId))));
    }

    @Override
    protected void after() {
        backend.stop();
        chat.stop();
    }

    /** Holds the backend's answers for the path until the returned latch is counted down (5 s at most). */
    public java.util.concurrent.CountDownLatch hold(String path) {
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        Backend.Handler answer = org.robolectric.util.ReflectionHelpers.<java.util.Map<String, Backend.Handler>>getField(backend, "routes").get(path);
        backend.route(path, req -> release.await(5, java.util.concurrent.TimeUnit.SECONDS) ? answer.handle(req) : null);
        return release;
    }

    /** Runs the main looper until the backend has had a request for the path; fails after ms. */
    public List<Request> await(String path, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (backend.calls(path).isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no request for " + path + " in " + ms + " ms");
            }
            Screens.settle(50);
        }
        return backend.calls(path);
    }
}
