package androidx.core.app;

/**
 * JobIntentService whose work dequeue does not crash when the system has already taken the job
 * back (SecurityException from JobParameters.dequeueWork). It sits in androidx.core.app because
 * dequeueWork is package-private there.
 */
public abstract class JobIntentServiceWorkAround extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            // Null is what the base returns when no work is left, so the work loop ends as if the
            // queue were empty.
            return null;
        }
    }
}
