/*
 * Answers an incoming discovery query after a delay that depends on whether every question can be
 * answered at once. start picks the delay and schedules this task on the given Timer. run collects
 * answers from each question, drops stale entries, builds a response packet and sends it through
 * the channel. For unicast replies the packet is addressed back to the querier.
 */
package com.garnolix.androidsdk.dependencies;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

public class Responder3 extends RetryingWriterTask
{
    public final DiscoveryPacket records;
    public final boolean unicast;
    public final int port;
    public final InetAddress address;

    public void start(Timer timer)
    {
        boolean answerAtOnce = true;

        // The loop stops at the first question that cannot be answered at once. An empty question
        // list leaves answerAtOnce true.
        for (Question question : (Collection<Question>) records.getQuestions())
        {
            answerAtOnce = question.canAnswerImmediately(getChannel());

            if (!answerAtOnce) break;
        }

        // Reply at once only when every question allows it and the query was complete,
        // otherwise wait a random time
        int i;
        if (answerAtOnce && !records.isTruncated())
        {
            i = 0;
        }
        else
        {
            // The delay is 20 to 115 ms, reduced by the query's age. For example, a random 50 and
            // an age of 30 give 40 ms, and an age of 200 gives a negative value that the next line
            // clamps to 0.
            i = Context2.getRandom().nextInt(96) + 20 - this.records.getAgeMillis();
        }

        if (i < 0) i = 0;

        // Nothing is scheduled once the channel is canceling or closing, so the task never runs
        // there.
        if (!getChannel().isCanceling() && !getChannel().isClosing()) {
            timer.schedule(this, i);
        }
    }

    public Responder3(Context2 channel, DiscoveryPacket records, InetAddress address, int port)
    {
        super(channel);
        this.records = records;
        this.address = address;
        this.port = port;
        // A source port other than Config.DEFAULT_PORT marks the reply as unicast.
        this.unicast = (port != Config.DEFAULT_PORT);
    }

    @Override
    public String getName()
    {
        return "Responder(" + (this.getChannel() != null ? this.getChannel().getName() : "") + ")";
    }

    @Override
    public void run()
    {
        this.getChannel().handleQuery(this.records);

        Set<Question> multiCastQuestions = new HashSet();
        Set<Question2> answers = new HashSet();

        if (this.getChannel().isReady())
        {
            try
            {
                Iterator iterator = this.records.getQuestions().iterator();
                while (iterator.hasNext())
                {
                    Question question = (Question)iterator.next();

                    if (this.unicast) multiCastQuestions.add(question);

                    question.addAnswers(this.getChannel(), answers);
                }

                long now = System.currentTimeMillis();
                Question2 answer;

                // Entries from the query's answer list are removed from the reply set when
                // isStale(now) reports them stale.
                for (Question2 resourceRecord: (Collection<Question2>) this.records.getAnswers()) {
                    if (resourceRecord.isStale(now)) {
                        answers.remove(resourceRecord);
                    }
                }

                // With nothing left to answer, no packet is built or sent.
                if (answers.isEmpty()) return;

                Packet2 responsePacket = new Packet2(33792, !this.unicast, this.records.getPayloadSize());
                if (this.unicast) {
                    responsePacket.setDestination(new InetSocketAddress(this.address, this.port));
                }

                responsePacket.setId(this.records.getId());

                for (Question question : multiCastQuestions)
                {
                    if (question != null) {
                        // writeWithRetry returns the packet to keep using, so the result must
                        // replace responsePacket for later writes to land in it.
                        responsePacket = this.writeWithRetry(responsePacket, question);
                    }
                }

                iterator = answers.iterator();

                while (iterator.hasNext())
                {
                    answer = (Question2)iterator.next();

                    if (answer != null) {
                        responsePacket = this.writeWithRetry(responsePacket, this.records, answer);
                    }
                }

                // The packet is sent only if at least one write put content in it.
                if (!responsePacket.isEmpty()) {
                    this.getChannel().send(responsePacket);
                }
            }
            catch (Throwable e) {
                // Any failure while building or sending closes the whole channel, not just this
                // reply.
                this.getChannel().close();
            }
        }
    }

    @Override
    public String toString()
    {
        return super.toString() + " incomming: " + records;
    }
}
