/*
 * Abstract base for an agent's stored knowledge: subclasses refresh it from the agent or from an
 * incoming ACL message, and expose a shareable public part.
 */
package knowledge;

import jade.core.Agent;
import jade.lang.acl.ACLMessage;

import java.io.Serializable;

public abstract class Knowledge implements Serializable {
    private static final long serialVersionUID = -3084947283233421185L;

    public abstract void update(final Agent ag);

    public abstract void updateK(final ACLMessage msg);

    public abstract Knowledge getPublicData(final Agent ag);

    @Override
    public abstract String toString();
}
