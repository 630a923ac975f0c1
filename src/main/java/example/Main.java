package example;

import agent.A2oInterface;
import agent.AbstractDeltaAgent;

import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.wrapper.AgentContainer;
import jade.wrapper.AgentController;
import jade.wrapper.StaleProxyException;

import java.util.function.BooleanSupplier;

import knowledge.ObservableK;

/**
 * The library's example: an in-process JADE platform with an Observable and an Observer of it.
 * The Observable publishes each value of the command line; then the Observer unsubscribes and one more
 * value is published, which no longer reaches it.
 */
public final class Main {

    private Main() {
    }

    public static void main(final String[] args) throws Exception {
        final AgentContainer container = startPlatform(Profile.DEFAULT_PORT);
        try {
            final ExampleAgent observable = new ExampleAgent(null), observer = new ExampleAgent("observable");
            final A2oInterface toObservable = start(container, "observable", observable);
            final A2oInterface toObserver = start(container, "observer", observer);
            await("the subscription", () -> observes(observable, observer));
            for (final String value : args) {
                await("the previous value to be taken", () -> toObservable.addSharableObject(ExampleAgent.ABILITY, value));
                await("the value at the observer", () -> observer.getKnowledge(ExampleAgent.ABILITY).toString().equals("value " + value));
            }
            toObserver.addSharableObject("unsubscribe", true);
            await("the unsubscription", () -> !observes(observable, observer));
            System.out.println("observer unsubscribed");
            toObservable.addSharableObject(ExampleAgent.ABILITY, "after unsubscribing");
            await("the last value to be taken", () -> observable.getSharableObject(ExampleAgent.ABILITY) == null);
            Thread.sleep(500); // room for the update that must not arrive
            System.out.println("observer still holds " + observer.getKnowledge(ExampleAgent.ABILITY));
        } finally {
            container.getPlatformController().kill();
        }
    }

    /** Starts an in-process JADE main container on this machine's port, without GUI, MTP or multicast detection. */
    public static AgentContainer startPlatform(final int port) {
        final Profile profile = new ProfileImpl("localhost", port, null);
        profile.setParameter(Profile.NO_MTP, "true");
        profile.setParameter("detect-main", "false");
        return Runtime.instance().createMainContainer(profile);
    }

    /** Starts the agent in the container and returns its O2A interface. */
    public static A2oInterface start(final AgentContainer container, final String name, final AbstractDeltaAgent agent) throws StaleProxyException {
        final AgentController controller = container.acceptNewAgent(name, agent);
        controller.start();
        return controller.getO2AInterface(A2oInterface.class);
    }

    static boolean observes(final ExampleAgent observable, final ExampleAgent observer) {
        return observable.getKnowledge(ExampleAgent.ABILITY) instanceof ObservableK k && k.getObservers(ExampleAgent.ABILITY).contains(observer.getAID());
    }

    /** Polls the condition every 50 ms, for at most 10 s. */
    static void await(final String what, final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 200) {
                throw new IllegalStateException("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
