package agent.abilities;

import jade.core.behaviours.Behaviour;

import java.util.List;

public interface Ability
{
	/**
	 * Method invoked to get the set of behaviours associated to a given role.
	 * Each agent executing a behaviour of this ability must know its role and
	 * the behavioursParameters associated.
	 *
	 * With this set of behaviours, a complete conversation protocol can be handled.
	 * 
	 * @param role role of the agent wishing the behaviours of this ability
	 * @param behavioursParameters parameters to be considered for the role of the agent, one list per behaviour
	 * @return the set of behaviours created for this role
	 */
	public List<Behaviour> getBehaviours(String role, List<List<Object>> behavioursParameters);
}
