package example;

import agent.AbstractDeltaAgent;

import jade.core.Agent;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.UnreadableException;

import knowledge.Knowledge;

/**
 * The example's knowledge: the last value that its agent published or received.
 */
public class ValueK extends Knowledge {
    private static final long serialVersionUID = 1751620939127465028L;
    private volatile Object value;

    /** Takes the value that outside code shared with the agent. */
    @Override
    public void update(final Agent ag) {
        this.value = ((AbstractDeltaAgent) ag).getSharableObject(ExampleAgent.ABILITY);
    }

    @Override
    public void updateK(final ACLMessage msg) {
        try {
            this.value = ((ValueK) msg.getContentObject()).value;
        } catch (final UnreadableException e) {
            throw new IllegalArgumentException(e);
        }
        System.out.println("received " + this);
    }

    @Override
    public Knowledge getPublicData(final Agent ag) {
        return this;
    }

    @Override
    public String toString() {
        return "value " + this.value;
    }
}
