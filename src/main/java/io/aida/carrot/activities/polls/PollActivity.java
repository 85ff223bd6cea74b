/*
 * Shows one poll's options and records a single answer. onCreate finds the poll by the "poll_id"
 * extra among the cached polls of the stored event and edition. It turns any saved answer into a
 * highlighted row index for PollOptionAdapter and hands the poll and that answer to
 * PollOptionClickListener. That listener reads pollService, optionAdapter and player from this
 * activity, so the sound it plays exists only between onResume and onPause.
 */
package io.aida.carrot.activities.polls;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Poll;
import io.aida.carrot.faq.PollOption;
import io.aida.carrot.faq.QuizAnswers;
import io.aida.carrot.services.PollService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class PollActivity extends SubNavigationActivity {
    private ListView optionList;
    PollOptionAdapter optionAdapter;
    PollService pollService;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll);

        int poll_id= getIntent().getExtras().getInt("poll_id");
        pollService = new PollService(this);

        int event_id= PrefsHelper.getEvent(this);
        int edition_id= PrefsHelper.getEdition(this);
        Poll poll = null;
        final QuizAnswers response;

        // Linear scan; the first poll whose id matches the extra is used.
        for(Poll p: pollService.getPolls(event_id, edition_id)){
            if(p.getId() == poll_id) { poll = p;break; }
        }

        TextView title= (TextView)findViewById(R.id.title);
        title.setTypeface(FontLoader.robotoBold(this));
        title.setText(poll.getTitle());

        optionList= (ListView)findViewById(R.id.poll_options);
        List<String> optionTexts = new ArrayList<String>();
        for(PollOption option : poll.getOptions()) {
            optionTexts.add(option.getText());
        }

        response = pollService.getPollAnswer(edition_id, poll.getId());

        // -1 matches no row position, so nothing is highlighted while the poll is unanswered.
        Integer selection=-1;

        if(response!=null) {
            // Only the first stored choice is used; answers saved by PollOptionClickListener hold
            // exactly one option id.
            Integer choosenOption = response.getChoices().get(0);

            // Maps the stored option id back to its list index, e.g. options with ids 7, 9 and 12
            // and a saved choice of 9 give selection 1.
            for(int i=0; i<poll.getOptions().size(); i++) {
                if(poll.getOptions().get(i).getId()==choosenOption) {
                    selection=i;
                    break;
                }
            }
        }

        optionAdapter = new PollOptionAdapter(this, this, R.layout.simple_list_layout, R.id.name, optionTexts, selection);

        optionList.setDivider(null);
        optionList.setAdapter(optionAdapter);
        // The listener receives the saved answer, so a poll answered on an earlier visit ignores
        // new taps.
        optionList.setOnItemClickListener(new PollOptionClickListener(this, response, poll, edition_id, poll_id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new player is made on every resume because onPause releases the previous one and sets
        // the field to null.
        player = MediaPlayer.create(this, R.raw.correct_answer);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.release();
        player=null;
    }

    @Override
    public String getScreenName() {
        return "Poll";
    }
}
