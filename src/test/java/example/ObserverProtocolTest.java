/*
 * Runs the Observer protocol between ExampleAgents on one JADE platform that the whole class
 * shares, covering subscription, an update reaching an observer, an Observable whose knowledge is
 * no ObservableK, and unsubscription. Each test starts fresh agents and waits with Main.await,
 * which polls every 50 ms and fails after 10 s.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agent.A2oInterface;
import agent.AbstractDeltaAgent;
import agent.abilities.protocols.ObserverProtocol;

import jade.core.behaviours.OneShotBehaviour;
import jade.wrapper.AgentContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Observer protocol between the example's agents, in one in-process JADE platform.
 */
public class ObserverProtocolTest {
    private static AgentContainer container;

    @BeforeClass
    public static void startPlatform() {
        // Started once for the class and killed after it, so each test must give its agents names
        // that no other test uses.
        container = Main.startPlatform(1399);
    }

    @AfterClass
    public static void stopPlatform() throws Exception {
        container.getPlatformController().kill();
    }

    private static String value(final ExampleAgent agent) {
        return agent.getKnowledge(ExampleAgent.ABILITY).toString();
    }

    @Test
    public void rolesTakenWithAddAbilitySubscribeTheObserver() throws Exception {
        // The Observer is given the observed agent's name, so it must equal the name the
        // Observable is started under.
        final ExampleAgent observable = new ExampleAgent(null), observer = new ExampleAgent("observable1");
        Main.start(container, "observable1", observable);
        Main.start(container, "observer1", observer);
        Main.await("the subscription", () -> Main.observes(observable, observer));
        // A role the protocol lacks yields no behaviours.
        assertTrue(new ObserverProtocol().getBehaviours("Nobody", List.of()).isEmpty());
    }

    @Test
    public void updateReachesTheObserversKnowledge() throws Exception {
        final ExampleAgent observable = new ExampleAgent(null), observer = new ExampleAgent("observable2");
        final A2oInterface toObservable = Main.start(container, "observable2", observable);
        Main.start(container, "observer2", observer);
        Main.await("the subscription", () -> Main.observes(observable, observer));
        // The Observable's ticker takes this value into its knowledge and runs its role's third
        // behaviour. The observer's ValueK stores and prints what it receives.
        toObservable.addSharableObject(ExampleAgent.ABILITY, 42);
        Main.await("the update", () -> value(observer).equals("value 42"));
    }

    @Test
    public void updateWithoutObservableKnowledgeLeavesTheAgentRunning() throws Exception {
        final AtomicBoolean goesOn = new AtomicBoolean();
        Main.start(container, "notObservable", new AbstractDeltaAgent() {
            @Override
            protected void setup() {
                // These are the Observable's three parameter lists as ExampleAgent builds them,
                // each mutable for the conversation ID. They are given a bare ValueK instead of an
                // ObservableK.
                this.addAbility(new ObserverProtocol(), ExampleAgent.ABILITY, "Observable",
                        List.of(new ArrayList<>(List.of(this)), new ArrayList<>(List.of(this)), new ArrayList<>(List.of(this, ExampleAgent.ABILITY))), new ValueK());
                // Added after addAbility; running it sets the flag the test waits for, showing the
                // agent still goes on.
                this.addBehaviour(new OneShotBehaviour() {
                    @Override
                    public void action() {
                        goesOn.set(true);
                    }
                });
            }
        });
        Main.await("the behaviour after the update", goesOn::get);
    }

    @Test
    public void unsubscribedObserverGetsNoMoreUpdates() throws Exception {
        final ExampleAgent observable = new ExampleAgent(null), leaving = new ExampleAgent("observable3"), staying = new ExampleAgent("observable3");
        final A2oInterface toObservable = Main.start(container, "observable3", observable);
        final A2oInterface toLeaving = Main.start(container, "leaving3", leaving);
        Main.start(container, "staying3", staying);
        Main.await("the subscriptions", () -> Main.observes(observable, leaving) && Main.observes(observable, staying));
        toLeaving.addSharableObject("unsubscribe", true);
        Main.await("the unsubscription", () -> !Main.observes(observable, leaving));
        // Unsubscribing one observer leaves the other subscribed.
        assertTrue(Main.observes(observable, staying));
        toObservable.addSharableObject(ExampleAgent.ABILITY, 43);
        Main.await("the update at the staying observer", () -> value(staying).equals("value 43"));
        // The leaving observer never received a value, so its ValueK still holds null.
        assertEquals("value null", value(leaving));
    }
}
