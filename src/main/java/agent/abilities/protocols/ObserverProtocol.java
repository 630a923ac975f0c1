package agent.abilities.protocols;

import agent.AbstractDeltaAgent;
import agent.abilities.Ability;

import debug.Debug;

import jade.core.AID;
import jade.core.Agent;
import jade.core.behaviours.Behaviour;
import jade.core.behaviours.OneShotBehaviour;
import jade.core.behaviours.SimpleBehaviour;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.MessageTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import knowledge.Knowledge;
import knowledge.ObservableK;

public class ObserverProtocol implements Ability
{
	class R1_SendSubscribeObservableRequest extends OneShotBehaviour
	{

		private static final long serialVersionUID = -6455240076287411777L;
		private String observedElementId;
		private String conversationId;
		private List<String> observableAgents;

		/**
		 * Responsible for subscribing to the protocol whose ID is observedElementId

		 * @param agent the object representing the agent performing this behaviour
		 * @param observedElementId the id of the observable protocol subscribed to
		 * @param observableAgents the list of agents able to inform this agent about observedElementId
		 * @param conversationId the conversation ID associated to the produced conversation.
		 */
		public R1_SendSubscribeObservableRequest(Agent agent, String observedElementId, List<String> observableAgents, String conversationId)
		{
			super(agent);
			this.observedElementId = observedElementId;
			this.observableAgents = observableAgents;
			this.conversationId = conversationId;
		}

		@Override
		public void action()
		{
			ACLMessage msg = new ACLMessage(ACLMessage.SUBSCRIBE);

			msg.setLanguage("Lang-Delta");
			msg.setOntology("Proto-Observer");
			msg.setProtocol(observedElementId);
			msg.setConversationId(conversationId);
			msg.setSender(this.myAgent.getAID());

			for (String agentName : observableAgents)
				msg.addReceiver(new AID(agentName, false));

			super.myAgent.send(msg);
		}
	}

	class R1_SendUnsubscribeObservableRequest extends OneShotBehaviour
	{

		private static final long serialVersionUID = -6455240076287411777L;
		private String observedElementId;
		private List<String> observableAgents;
		private String conversationID;

		/**
		 * Responsible for unsubscribing to the protocol whose ID is observedElementId

		 * @param agent the object representing the agent performing this behaviour
		 * @param observedElementId the id of the observable protocol unsubscribed from
		 * @param observableAgents the list of agents able to inform this agent about observedElementId
		 * @param conversationId the conversation ID associated to the produced conversation.
		 */
		public R1_SendUnsubscribeObservableRequest(Agent agent, String observedElementId, List<String> observableAgents, String conversationId)
		{
			super(agent);
			this.observedElementId = observedElementId;
			this.observableAgents = observableAgents;
			this.conversationID = conversationId;
		}

		@Override
		public void action()
		{
			ACLMessage msg = new ACLMessage(ACLMessage.CANCEL);

			msg.setLanguage("Lang-Delta");
			msg.setOntology("Proto-Observer");
			msg.setProtocol(observedElementId);
			msg.setConversationId(conversationID);
			msg.setSender(this.myAgent.getAID());
			for (String agentName : observableAgents)
				msg.addReceiver(new AID(agentName, false));

			super.myAgent.send(msg);
		}
	}

	class R1_ReceiveUpdateNotification extends SimpleBehaviour
	{

		private static final long serialVersionUID = -6728022543797605219L;

		/**
		 * Responsible for receiving the update notifications of the observed protocols
		 * and updating the corresponding knowledge

		 * @param agent the object representing the agent performing this behaviour
		 */
		public R1_ReceiveUpdateNotification(Agent agent)
		{
			super(agent);
		}

		@Override
		public void action()
		{
			MessageTemplate perfTmplt = MessageTemplate.MatchPerformative(ACLMessage.INFORM);
			MessageTemplate langTmplt = MessageTemplate.MatchLanguage("Lang-Delta");
			MessageTemplate ontoTmplt = MessageTemplate.MatchOntology("Proto-Observer");
			MessageTemplate totalTmplt = MessageTemplate.and(MessageTemplate.and(perfTmplt, langTmplt), ontoTmplt);

			ACLMessage msg = super.myAgent.receive(totalTmplt);

			if (msg != null)
			{
				Debug.info(this.getClass(), myAgent.getLocalName() + " must update its knowledge from " + msg.getSender().getLocalName() + " for the info: " + msg.getProtocol(), 5);
				Knowledge k = ((AbstractDeltaAgent) (super.myAgent)).getKnowledge(msg.getProtocol(), msg.getConversationId());
				
				if (k != null)
				{
					k.updateK(msg);
				}
			}
			else
			{
				block();
			}
		}

		@Override
		public boolean done()
		{
			return false;
		}

	}

	/**
	 * Specific to the agent having the knowledge of this protocol
	 */
	class R2_ReceiveSubscriptionRequest extends SimpleBehaviour
	{
		private static final long serialVersionUID = -1316436476566735954L;

		public R2_ReceiveSubscriptionRequest(Agent agent)
		{
			super(agent);
		}

		@Override
		public void action()
		{
			MessageTemplate perfTmplt = MessageTemplate.MatchPerformative(ACLMessage.SUBSCRIBE);
			MessageTemplate langTmplt = MessageTemplate.MatchLanguage("Lang-Delta");
			MessageTemplate ontoTmplt = MessageTemplate.MatchOntology("Proto-Observer");
			MessageTemplate totalTmplt = MessageTemplate.and(MessageTemplate.and(perfTmplt, langTmplt), ontoTmplt);

			ACLMessage msg = super.myAgent.receive(totalTmplt);

			if (msg != null)
			{
				Debug.info(this.getClass(), myAgent.getLocalName() + " must add" + msg.getSender() + "for the info: " + msg.getProtocol(), 5);
				Knowledge k = ((AbstractDeltaAgent) (super.myAgent)).getKnowledge(msg.getProtocol(), msg.getConversationId());
				if (k instanceof ObservableK)
				{
					((ObservableK) k).addObserver(msg.getSender());
				}
			}
			else
			{
				block();
			}
		}

		@Override
		public boolean done()
		{
			return false;
		}

	}

	/**
	 * Specific to the agent having the knowledge of this protocol
	 */
	class R2_ReceiveUnSubscriptionRequest extends SimpleBehaviour
	{
		private static final long serialVersionUID = -1316436476566735954L;

		public R2_ReceiveUnSubscriptionRequest(Agent agent)
		{
			super(agent);
		}

		@Override
		public void action()
		{
			MessageTemplate perfTmplt = MessageTemplate.MatchPerformative(ACLMessage.CANCEL);
			MessageTemplate langTmplt = MessageTemplate.MatchLanguage("Lang-Delta");
			MessageTemplate ontoTmplt = MessageTemplate.MatchOntology("Proto-Observer");
			MessageTemplate totalTmplt = MessageTemplate.and(MessageTemplate.and(perfTmplt, langTmplt), ontoTmplt);

			ACLMessage msg = super.myAgent.receive(totalTmplt);

			if (msg != null)
			{
				Debug.info(this.getClass(), myAgent.getLocalName() + " must remove" + msg.getSender() + "for the info: " + msg.getProtocol(), 5);
				Knowledge k = ((AbstractDeltaAgent) (super.myAgent)).getKnowledge(msg.getProtocol(), msg.getConversationId());
				if (k instanceof ObservableK)
				{
					((ObservableK) k).removeObserver(msg.getSender());
				}
			}
			else
			{
				block();
			}
		}

		@Override
		public boolean done()
		{
			return false;
		}

	}

	class R2_SendUpdateNotification extends OneShotBehaviour
	{
		private static final long serialVersionUID = 3615986712596643781L;
		private String protocolId;
		private String conversationId;

		/**
		 * Sends the public data of the observed knowledge to all its observers
		 * @param agent the object representing the agent performing this behaviour
		 * @param observedValueId the id of the observed protocol
		 * @param conversationId the conversation ID associated to the observed knowledge
		 */
		public R2_SendUpdateNotification(Agent agent, String observedValueId, String conversationId)
		{
			super(agent);
			this.conversationId = conversationId;
			this.protocolId = observedValueId;
		}

		@Override
		public void action()
		{
			ACLMessage msg = new ACLMessage(ACLMessage.INFORM);

			msg.setLanguage("Lang-Delta");
			msg.setOntology("Proto-Observer");
			msg.setSender(this.myAgent.getAID());
			msg.setProtocol(protocolId);
			msg.setConversationId(conversationId);

			ObservableK observableK = null;
			try
			{
				Knowledge k = ((AbstractDeltaAgent) (super.myAgent)).getKnowledge(protocolId, conversationId);
				if (k instanceof ObservableK)
				{
					observableK = (ObservableK) k;
					msg.setContentObject(observableK.getPublicData(super.myAgent));
				}
			}
			catch (IOException e)
			{
				System.out.println(this.getClass() + " Crash");
				e.printStackTrace();
			}
			List<AID> agentAIDList = (observableK != null ? observableK.getObservers(protocolId) : null);
			if (agentAIDList != null && !agentAIDList.isEmpty())
			{
				for (AID agentAID : agentAIDList)
				{
					msg.addReceiver(agentAID);
				}
				super.myAgent.send(msg);
			}
		}

	}

	@Override
	public List<Behaviour> getBehaviours(String role, List<List<Object>> protocolParameters)
	{
		List<Behaviour> lb = new ArrayList<>();
		switch (role)
		{
			case "Observer": // parameters (agent, observedElementId, observableAgents, conversationId)
				lb.add(new R1_SendSubscribeObservableRequest((Agent) protocolParameters.get(0).get(0), (String) protocolParameters.get(0).get(1), (List<String>) protocolParameters.get(0).get(2), (String) protocolParameters.get(0).get(3)));
				lb.add(new R1_ReceiveUpdateNotification((Agent) protocolParameters.get(1).get(0)));
				break;
			case "Unsubscriber": // parameters (agent, observedElementId, observableAgents, conversationId)
				lb.add(new R1_SendUnsubscribeObservableRequest((Agent) protocolParameters.get(0).get(0), (String) protocolParameters.get(0).get(1), (List<String>) protocolParameters.get(0).get(2), (String) protocolParameters.get(0).get(3)));
				break;
			case "Observable":
				lb.add(new R2_ReceiveSubscriptionRequest((Agent) protocolParameters.get(0).get(0)));
				lb.add(new R2_ReceiveUnSubscriptionRequest((Agent) protocolParameters.get(1).get(0)));
				lb.add(new R2_SendUpdateNotification((Agent) protocolParameters.get(2).get(0), (String) protocolParameters.get(2).get(1), (String) protocolParameters.get(2).get(2)));
				break;
			default:
				System.out.println("Observer protocol -- getBehaviours -- unknown role: " + role);
		}
		return lb;
	}
}
