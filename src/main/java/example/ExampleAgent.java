package example;

import agent.AbstractDeltaAgent;
import agent.abilities.protocols.ObserverProtocol;

import jade.core.behaviours.TickerBehaviour;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import knowledge.ObservableK;

/**
 * The example's agent, on one side of the Observer protocol for the ability "value".
 * Outside code drives it through its O2A interface: an Observable publishes each object shared as "value",
 * an Observer unsubscribes once an object is shared as "unsubscribe".
 */
public class ExampleAgent extends AbstractDeltaAgent {
    private static final long serialVersionUID = -2319465287061738127L;
    public static final String ABILITY = "value";
    private final ObserverProtocol protocol = new ObserverProtocol();
    /** The name of the observed agent; null for the Observable itself. */
    private final String observed;
    /** The parameter lists given to addAbility, which appended the conversation ID to each. */
    private List<List<Object>> roleParameters;

    public ExampleAgent(final String observed) {
        this.observed = observed;
    }

    @Override
    protected void setup() {
        if (this.observed == null) {
            this.roleParameters = List.of(parameters(this), parameters(this), parameters(this, ABILITY));
            this.addAbility(this.protocol, ABILITY, "Observable", this.roleParameters, new ObservableK(new ValueK()));
        } else {
            this.roleParameters = List.of(parameters(this, ABILITY, List.of(this.observed)), parameters(this));
            this.addAbility(this.protocol, ABILITY, "Observer", this.roleParameters, new ValueK());
        }
        this.addBehaviour(new TickerBehaviour(this, 50) {
            private static final long serialVersionUID = 6135384810375620591L;

            @Override
            protected void onTick() {
                ExampleAgent.this.readSharedObjects();
            }
        });
    }

    /** The parameter lists now hold the conversation ID, so the role's other behaviours take them as they are. */
    private void readSharedObjects() {
        if (this.observed == null && this.getSharableObject(ABILITY) != null) {
            this.getKnowledge(ABILITY).update(this);
            this.removeSharableObject(ABILITY);
            this.addBehaviour(this.protocol.getBehaviours("Observable", this.roleParameters).get(2));
        }
        if (this.observed != null && this.getSharableObject("unsubscribe") != null) {
            this.removeSharableObject("unsubscribe");
            // the Unsubscriber takes the same parameters as the Observer's subscription
            this.addBehaviour(this.protocol.getBehaviours("Unsubscriber", this.roleParameters).get(0));
        }
    }

    /** A behaviour's parameter list, open to the conversation ID that addAbility appends. */
    private static List<Object> parameters(final Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
