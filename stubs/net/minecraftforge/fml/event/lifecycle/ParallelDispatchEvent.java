// Stand-in for Forge (FML), written for this mod.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/** Setup event: work queued with enqueueWork runs when the launcher calls runEnqueuedWork(). */
public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> queue = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        queue.add(() -> {
            try {
                work.run();
                f.complete(null);
            } catch (RuntimeException e) {
                f.completeExceptionally(e);
                throw e;
            }
        });
        return f;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> f = new CompletableFuture<>();
        queue.add(() -> f.complete(work.get()));
        return f;
    }

    public int queuedWorkCount() {
        return queue.size();
    }

    /** Runs (and clears) the queued work in order; returns how many ran. */
    public int runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        work.forEach(Runnable::run);
        return work.size();
    }
}
