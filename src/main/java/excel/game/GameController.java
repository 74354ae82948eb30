/*
 * Sets up and runs one game session for the board view: the constructor builds the rule subsystems
 * around a shared GameState and BoardView, and startBattle drives startGame, which marks unused
 * seats dead, rebuilds the deck, hands out identities and generals, deals four cards to each
 * living seat and passes control to the TurnController. Every choice the player makes goes through
 * requestInput, requestConfirm or finishDecision. Each of these runs runGameLoop, which polls
 * state.counter every 200 ms until the countdown in countT runs out or phase stops being 0. The
 * caller then reads the answer from state.optionF and state.indexAc. All log text passes through
 * appendRecord, which keeps the parallel lists listE and listF capped.
 */
package excel.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import excel.ui.BoardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class GameController
{
    /**
     * Each of these six subsystem fields is filled once in the constructor with a new object that
     * receives this controller, so they are null only before construction ends.
     */
    public BattleResolver scheduler = null;
    public CombatResolver choice = null;
    public CardEffects mode = null;
    public EquipRule cards = null;
    public TurnController deck = null;
    public SpecialEffects aiController = null;
    /**
     * Shared game state that nearly every method here reads and writes directly; it is also the
     * channel through which prompts get their answers (optionF, indexAc, counter).
     */
    GameState state;
    /**
     * The board view. Besides drawing, it carries prompt fields such as cardName, message and
     * actionType that runGameLoop and clearTurnState read and reset.
     */
    BoardView ui;
    /**
     * Opened in the constructor from the settings context; only buildCandidates and the mode-88
     * branch of initGenerals read or write it.
     */
    SharedPreferences prefs = null;
    /**
     * Display name for the mode code, printed by startGame; it stays empty for any code the
     * constructor's switch does not list.
     */
    private String modeName = "";
    public GameController(BoardView view,GameState gameState)
    {
        this.ui=view;
        this.state=gameState;

        // The subsystems are built before anything else reads settings, because later steps such
        // as state.initPlayers(this) may reach them through this controller.
        scheduler = new BattleResolver(this);
        deck = new TurnController(this);
        aiController = new SpecialEffects(this);
        choice = new CombatResolver(this);
        mode = new CardEffects(this);
        cards = new EquipRule(this);

        prefs = view.settings.getSharedPreferences("ExcelSGS.Setting", Context.MODE_PRIVATE);
        // turnCount holds the mode code picked in the menu, not a count of turns; the rest of the
        // class branches on the values 5, 8, 11, 33 and 88.
        state.turnCount = view.settings.menuChoice;
        // Demo runs force state.enabled on. In a normal run where enabled was already set,
        // autoSkip is switched off instead.
        if (view.settings.demo)
        {
            state.enabled = true;
        }
        else
        {
            if (state.enabled)
            {
                state.activity.autoSkip = false;
            }
        }
        // Code 89 gets a name here, but startGame has no branch for it: it logs "该模式尚未启动[89]" and
        // returns before dealing.
        switch (state.turnCount)
        {
            case 5:
                this.modeName = "五人局";
                break;
            case 8:
                this.modeName = "八人局";
                break;
            case 11:
                this.modeName = "1 V 1";
                break;
            case 33:
                this.modeName = "3 V 3";
                break;
            case 88:
                this.modeName = "曹操传";
                break;
            case 89:
                this.modeName = "闯关DIY";
                break;
        }
        // Players are built here only so the board has something to show before the first tap;
        // startGame calls initPlayers again.
        state.initPlayers(this);
        state.listE.clear();
        state.listF.clear();
        if (view.settings.demo)
        {
            view.message = "请点击屏幕开始进行演示！";
        }
        else
        {
            view.message = "请点击屏幕开始游戏";
        }
        // phase -1 means no game is running. runGameLoop, chooseGeneral and chooseMember3v3 only
        // act while phase is 0, and startGame sets that.
        state.phase = -1;
        state.flagD = false;
        state.optionC = false;
        view.settings.paused = false;
        state.countS = 0;
        state.countN = 0;
    }

    /**
     * Works out how many generals to offer a seat. It counts revealed general slots 1 to 21 and
     * divides (count - 1) by 8 in mode 8 or by 5 in mode 5, and uses 9 in any other mode. For the
     * lord it adds 2 when the result is 3, 3 when it is 4 and 4 otherwise, and the result is
     * capped at 9. Example: mode 5 with 21 revealed gives 20/5 = 4, so a deputy is offered 4 and
     * the lord 7; mode 8 gives 20/8 = 2 and the lord 6.
     */
    private int getDrawCount(boolean isLord)
    {
        int players = 0;

        int demand;
        for (int counter = 1;counter < 22;counter++)
        {
            if (state.equipSlots[counter].revealed)
            {
                players++;
            }
        }
        if (state.turnCount == 8)
        {
            // Integer division truncates toward zero, so with no revealed slot (players - 1 = -1)
            // the base is 0, and a lord still gets 4.
            demand = (int) ((players - 1) / 8L);
        }
        else if (state.turnCount == 5)
        {
            demand = (int) ((players - 1) / 5L);
        }
        else
        {
            demand = 9;
        }
        if (isLord)
        {
            switch (demand)
            {
                case 3:
                    demand += 2L;
                    break;
                case 4:
                    demand += 3L;
                    break;
                default:
                    demand += 4L;
                    break;
            }
        }
        return demand > 9 ? 9 : demand;
    }

    /**
     * Copies a general into a seat and writes the seat number into that slot's damage field.
     * pickRandomPlayer treats a nonzero damage as "taken", so this marker keeps the same general
     * from being drawn twice.
     */
    private void assignSeat(int seatId,int cardId)
    {
        state.players[seatId].initFrom(state.equipSlots[cardId]);
        state.equipSlots[cardId].damage = seatId;
        ui.loadBitmap(seatId);
    }

    /**
     * Appends one line to the game log and then pauses. A seat from 1 to 8 prefixes the player's
     * display name and sets the highlight fields (countO, countP, countQ, textAv); seat 0 or any
     * other value clears them. listE and listF each get exactly one entry per call and are trimmed
     * together, so they stay aligned index by index.
     */
    private void appendRecord(int seatId,int value,String text,int cardIndex,boolean pause)
    {
        String string = "";
        // Once a list holds more than 9999 entries its oldest entry is dropped before the new one
        // is added, so each list stays at about 10000 entries.
        if (state.listE.size() > 9999)
        {
            state.listE.remove(0);
        }

        if (state.listF.size() > 9999)
        {
            state.listF.remove(0);
        }
        if (seatId > 0 && seatId <= 8)
        {
            string = state.players[seatId].displayName;
            state.countO = seatId;
            state.textAv = ui.label;
            // A positive value replaces countP but leaves countQ as it was; zero or a negative
            // value clears both.
            if (value > 0)
            {
                state.countP = value;
            }
            else
            {
                state.countP = 0;
                state.countQ = 0;
            }
        }
        else
        {
            state.textAv = "";

            state.countO = 0;

            state.countP = 0;

            state.countQ = 0;
        }
        text = string + text;
        state.listE.add(text);
        // listG and listH grow only for records that carry a card and are never trimmed here;
        // startGame clears them.
        if (cardIndex > 0)
        {
            state.listF.add(cardIndex);
            state.listG.add(cardIndex);
            state.listH.add(seatId);
        }
        else
        {
            state.listF.add(0);
        }

        // Pointing hoverIndex at the new size keeps the log view on the latest line.
        ui.hoverIndex = state.listE.size();
        if (state.flagA)
        {
            Log.i("recordInfo:", text);
        }
        refreshView();
        // The wait happens after the redraw, so each log line is visible while the game pauses:
        // aiWaitTime when pause is set, otherwise 200.
        if (pause)
        {
            scheduler.waitBeforeAction((int) state.activity.aiWaitTime);
        }
        else
        {
            scheduler.waitBeforeAction(200);
        }
    }

    /**
     * Gives an enemy seat a general by name and labels it 反贼. The name "？" is replaced by one of
     * eight names drawn with equal chance from nextInt(8), so the default branch is never reached.
     * A name that matches no slot leaves the seat's general unchanged, since assignNamedGeneral
     * only acts on a match.
     */
    private void assignRole(int seatId,String roleName)
    {
        String name;
        if (roleName == "？")
        {
            switch (new Random().nextInt(8))
            {
                case 0:
                    name = "步兵";
                    break;
                case 1:
                    name = "弓兵";
                    break;
                case 2:
                    name = "枪兵";
                    break;
                case 3:
                    name = "骑兵";
                    break;
                case 4:
                    name = "藤甲兵";
                    break;
                case 5:
                    name = "铁骑兵";
                    break;
                case 6:
                    name = "黄巾贼";
                    break;
                case 7:
                    name = "猛虎兵";
                    break;
                default:
                    name = "步兵";
            }
        }
        else
        {
            name = roleName;
        }
        state.players[seatId].setLabel("反贼", "反贼");
        assignNamedGeneral(seatId,name);
    }

    /**
     * Deals the lord's candidates. getDrawCount(true) + 1 slots are drawn, and each draw marks its
     * slot with this seat. The human sees the first getDrawCount(true) of them when seat 1 is the
     * lord and flagE is off, or in mode 11. If indexAc is still 0 after the prompt, a random
     * candidate is taken, which may be the extra one that was never shown. Example: mode 8 with 21
     * revealed draws 7 and shows 6.
     */
    private void chooseLord(int seatId)
    {
        int index = getDrawCount(true);
        List<Integer> candidates = new ArrayList<>();

        for (int i = 0;i <= index;i++)
        {
            int rndCard = pickRandomPlayer(seatId);
            if (rndCard > 0)
            {
                candidates.add(rndCard);
            }
        }
        int result = 0;
        state.listV.clear();
        if ((seatId == 1 && !state.flagE) || state.turnCount == 11)
        {
            for (int i = 0;i < index;i++)
            {
                state.listV.add(candidates.get(i));
            }
            ui.cardName = "选主公";
            state.indexAc = 0;
            if (seatId == 1)
            {
                requestConfirm("您是主公，请选将");
            }
            else
            {
                requestConfirm("请选择您的对手！");
            }
            // indexAc is reset to 0 before the prompt, so a timeout or an unanswered prompt falls
            // through to the random pick below.
            result = state.indexAc;
        }
        state.listV.clear();
        if (result == 0)
        {
            int aaa = candidates.size();
            result = candidates.get(new Random().nextInt(aaa));
        }
        assignSeat(seatId, result);
        if (seatId == 1)
        {
            sendSystemMessage("您(主公)选择了" + state.equipSlots[result].name);
        }
        else
        {
            sendSystemMessage("主公选择了" + state.equipSlots[result].name);
        }
        // Clears the taken marker on every revealed slot except the chosen one, so the unchosen
        // candidates go back into the pool for the deputies.
        for (int counter = 1;counter <= 22;counter++)
        {
            if (state.equipSlots[counter].revealed && counter != result)
            {
                state.equipSlots[counter].damage = 0;
            }
        }
    }

    /**
     * One pick in the 3v3 draft. listV is the pool, and listW holds 0 for a free entry or the camp
     * number once taken. The pick is appended to the camp's list (listI for camp 1, listK
     * otherwise), with a parallel 0 in listJ or listL meaning "not yet deployed". It returns early
     * when no game is running or the pool is empty.
     */
    private void chooseGeneral(int camp,int round)
    {
        int result = 0;
        List<Integer> candidates = new ArrayList<>();
        if (state.phase != 0)
            return;
        int aaa = 0;

        for (int i = 0; i < state.listW.size(); i++)
        {
            if((Integer) state.listW.get(i) == 0)
            {
                candidates.add((Integer) state.listV.get(i));
                aaa+=1;
            }
        }
        if (aaa == 0)
        {
            return;
        }

        // With one free entry left there is nothing to choose, so it is taken without prompting.
        if (aaa == 1)
        {
            result = candidates.get(0);
            if (camp == 1)
            {
                state.listI.add(result);
                state.listJ.add(0);
            }
            else
            {
                state.listK.add(result);
                state.listL.add(0);
            }
        }
        else
        {
            result = candidates.get(new Random().nextInt(aaa));
            if (camp == 1)
            {
                if (!state.flagE)
                {
                    ui.cardName = ui.modeName;
                    requestConfirm("请选第" + round + "位武将");
                    if (state.optionF)
                    {
                        // indexAc is a 1-based position in the whole listV, not in the free
                        // candidates.
                        result = (Integer) state.listV.get(state.indexAc - 1);
                    }
                }
                state.listI.add(result);
                state.listJ.add(0);
            }
            else
            {
                state.listK.add(result);
                state.listL.add(0);
            }
        }

        // Every listV entry equal to the pick is marked with the camp, so a duplicated slot id
        // cannot be drafted twice.
        for (int i = 0; i < state.listV.size(); i++)
        {
            if ((Integer) state.listV.get(i) == result)
            {
                state.listW.set(i, camp);
            }
        }
        if (camp == 1)
        {
            sendSystemMessage("您(暖色方)选择了" + state.equipSlots[result].name);
        }
        else
        {
            sendSystemMessage("冷色方选择了" + state.equipSlots[result].name);
        }
    }

    /**
     * Seats the first slot, from 1 to 22, whose name matches; with no match the seat is left
     * untouched.
     */
    private void assignNamedGeneral(int seatId,String name)
    {
        for (int i = 1; i <= 22; i++)
        {
            if (state.equipSlots[i].name == name)
            {
                assignSeat(seatId, i);
                return;
            }
        }
    }

    /**
     * Deals a non-lord seat getDrawCount(false) candidates, with the same human/AI split as
     * chooseLord. If no free slot could be drawn, the seat gets no general and nothing is logged.
     * Unchosen draws keep this seat's marker until the cleanup pass near the end of initGenerals.
     */
    private void chooseDeputy(int seatId)
    {
        int fugTotal = getDrawCount(false);
        List<Integer> fugList = new ArrayList<>();

        for (int counter = 1;counter <= fugTotal;counter++)
        {
            int randomFugamode = pickRandomPlayer(seatId);
            if(randomFugamode > 0)
            {
                fugList.add(randomFugamode);
            }
        }
        int fugTotal2 = fugList.size();
        int result = 0;
        state.listV.clear();
        if(fugTotal2 > 0)
        {
            if (seatId == 1 && !state.flagE || state.turnCount == 11)
            {
                for (int counter = 0;counter < fugTotal2;counter++)
                {
                    state.listV.add(fugList.get(counter));
                }
                ui.cardName = "选将";
                state.indexAc = 0;
                if (seatId == 1)
                {
                    requestConfirm("您是" + state.players[seatId].role + "，请选将");
                }
                else
                {
                    requestConfirm("请选择您的对手！");
                }
                result = state.indexAc;
            }
            state.listV.clear();
            if (result == 0)
            {
                result = fugList.get(new Random().nextInt(fugTotal2));
            }
            assignSeat(seatId, result);
            if (seatId == 1)
            {
                sendSystemMessage("您(" + state.players[seatId].role + ")选择了" + state.equipSlots[result].name);
            }
            else
            {
                sendSystemMessage("玩家"+ seatId +"选择了" + state.equipSlots[result].name);
            }
        }
    }

    /**
     * Deploys one drafted general of a camp into a seat. It picks among the camp's drafted entries
     * whose deployment mark is still 0, asks the human when the camp is 1 and flagE is off, then
     * writes the seat number into listJ or listL and seats the general. initGenerals calls it for
     * camp 1 into seats 1, 8, 2 and for camp 5 into seats 5, 4, 6, so slot 1 and slot 5 are the
     * two lords.
     */
    private void chooseMember3v3(int camp,int slot)
    {
        List<Integer> candidates = new ArrayList<>();
        int aaa = 0;
        if (state.phase != 0)
        {
            return;
        }
        if (camp == 1)
        {
            for (int i = 0; i < state.listI.size(); i++)
            {
                if ((Integer) state.listJ.get(i) == 0)
                {
                    aaa += 1;
                    candidates.add((Integer) state.listI.get(i));
                }
            }
        }
        else
        {
            for (int i = 0; i < state.listK.size(); i++)
            {
                if ((Integer) state.listL.get(i) == 0)
                {
                    aaa += 1;
                    candidates.add((Integer) state.listK.get(i));
                }
            }
        }
        if (aaa == 0)
            return;
        int result = candidates.get(new Random().nextInt(aaa));

        if (camp == 1 && !state.flagE)
        {
            if (slot == 1)
            {
                ui.cardName = "3V3选主公";
                requestConfirm("请选择我方主公");
                if (state.optionF)
                {
                    // The answer indexes the whole listI, including entries already deployed.
                    result = (Integer) state.listI.get(state.indexAc - 1);
                }
            }
            else
            {
                ui.cardName = "3V3选副将";
                requestConfirm("请选择我方副将(" + slot + "号位)");
                if (state.optionF)
                {
                    result = (Integer) state.listI.get(state.indexAc - 1);
                }
            }
        }
        if (camp == 1)
        {
            for (int i = 0; i < state.listI.size(); i++)
            {
                if ((Integer) state.listI.get(i) == result)
                {
                    state.listJ.set(i, slot);
                }
            }
        }
        else
        {
            for (int i = 0; i < state.listK.size(); i++)
            {
                if ((Integer) state.listK.get(i) == result)
                {
                    state.listL.set(i, slot);
                }
            }
        }
        if (camp == 1)
        {
            if (slot == 1)
            {
                sendSystemMessage("暖色方派出" + state.equipSlots[result].name + "当主公");
            }
            else
            {
                sendSystemMessage("暖色方派出" + state.equipSlots[result].name + "当前锋");
            }
        }
        else
        {
            if (slot == 5)
            {
                sendSystemMessage("冷色方派出" + state.equipSlots[result].name + "当主公");
            }
            else
            {
                sendSystemMessage("冷色方派出" + state.equipSlots[result].name + "当前锋");
            }
        }

        // The general is seated only after the announcement.
        assignSeat(slot, result);
    }

    /**
     * Seats one of the player's own 曹操传 generals. A fixed name is used as given. "？" means "pick
     * from the pool built by buildCandidates": the human is prompted once through requestInput,
     * and if that gives nothing, a random free entry is taken. The chosen entry's listW mark
     * becomes this seat number. Seat 1 is labelled 主公 and every other seat 忠臣.
     */
    private void chooseDeputyNamed(int index,String req)
    {
        String name;
        if (req == "？")
        {
            int cCounter = 0;
            for (int i = 0; i < state.listV.size(); i++)
            {
                if ((Integer) state.listW.get(i) == 0)
                {
                    cCounter += 1;
                }
            }
            // With no free entries the name stays "？", and assignNamedGeneral only seats a slot
            // with that exact name.
            if (cCounter == 0)
            {
                name = "？";
            }
            else
            {
                int result = 0;
                if (!state.flagE)
                {
                    ui.cardName = "选副将";
                    requestInput("请选副将(位置:" + index + "号位)");
                    if (state.optionF)
                    {
                        result = (Integer) state.listV.get(state.indexAc - 1);
                        state.listW.set(state.indexAc - 1, index);
                    }
                }
                // Random fallback: draw a rank among the free entries and walk listW counting only
                // zeros. Example: listW = [0, 1, 0, 0] gives cCounter 3; a draw of 2 skips the
                // entries at positions 0 and 2 and takes position 3.
                if (result == 0)
                {
                    int aaa = new Random().nextInt(cCounter);
                    cCounter = 0;
                    for (int i = 0; i < state.listV.size(); i++)
                    {
                        if ((Integer) state.listW.get(i) == 0)
                        {
                            if (cCounter == aaa)
                            {
                                result = (Integer) state.listV.get(i);
                                state.listW.set(i, index);
                                break;
                            }
                            cCounter += 1;
                        }
                    }
                }
                name = state.equipSlots[result].name;
                sendSystemMessage("您选择了闯关副将" + name);
            }
        }
        else
        {
            name = req;
        }
        if (index == 1)
        {
            state.players[index].setLabel("主公", "主公");
        }
        else
        {
            state.players[index].setLabel("忠臣", "忠臣");
        }
        assignNamedGeneral(index, name);
    }

    /**
     * Builds the pool of up to 9 general slots the player may pick deputies from in 曹操传 stage
     * index. It takes slots in group "君", leaves out the stage's three fixed own heroes and
     * applies per-name stage gates. Examples: 陈胜 only from stage 9, 武松 from 7, 徐晃 from 8, 曹丕 from
     * 28, 嬴政 everywhere except stages 17 and 21. Each pooled entry starts with a listW mark of 0.
     */
    private void buildCandidates(int index)
    {
        String warlord = state.battles[index].ownHero1;
        String fugamode1 = state.battles[index].ownHero2;
        String fugamode2 = state.battles[index].ownHero3;
        List<Integer> list = new ArrayList<>();

        state.listV.clear();
        state.listW.clear();
        // A stored value of 1 for DianweiDie or GuojiaDie keeps that general out of later stages:
        // 典韦 after stage 8, 郭嘉 after stage 16. Both are also never offered before stage 4.
        boolean dianweiDie = prefs.getInt("DianweiDie", 0) == 1;
        boolean guojiaDie = prefs.getInt("GuojiaDie", 0) == 1;

        for (int counter = 1;counter <= 22;counter++)
        {
            if (state.equipSlots[counter].group == "君")
            {
                String name = state.equipSlots[counter].name;
                if (name != warlord && name != fugamode1 && name != fugamode2)
                {
                    boolean add;
                    if (name == "嬴政")
                    {
                        add = index != 17 && index != 21;
                    }
                    else if (name == "陈胜")
                    {
                        add = index >= 9;
                    }
                    else if (name == "典韦")
                    {
                        add = !(index > 8 && dianweiDie);
                        if (index < 4)
                        {
                            add = false;
                        }
                    }
                    else if (name == "郭嘉")
                    {
                        add = !(index > 16 && guojiaDie);
                        if (index < 4)
                        {
                            add = false;
                        }
                    }
                    else if (name == "武松")
                    {
                        add = index >= 7;
                    }
                    else if (name == "徐晃")
                    {
                        add = index >= 8;
                    }
                    else if (name == "曹丕")
                    {
                        add = index >= 28;
                    }
                    else
                    {
                        add = true;
                    }
                    if (add)
                    {
                        list.add(counter);
                    }
                }
            }
        }
        // Draws without replacement, so the nine entries are distinct slots; fewer eligible slots
        // give a shorter pool.
        for (int i = 0;list.size() > 0 && i < 9;i++)
        {
            int aaa = new Random().nextInt(list.size());
            int bbb = list.get(aaa);
            list.remove(aaa);
            state.listV.add(bbb);
            state.listW.add(0);
        }
    }

    /**
     * Decides which of cards 1 to 166 are in play. 标准包 is always in, 蚂蚁包 and 军争包 follow their
     * settings, flagA turns every card on, and 手捧雷 is then taken out in mode 33 even under flagA,
     * because that test runs last. Every card's location is reset to 0, and countM gets the number
     * of cards in play.
     */
    private void resetDeck()
    {
        int counter = 0;
        for (int i = 1;i <= 166;i++)
        {
            boolean included = state.cards[i].pack == "标准包";
            if (state.cards[i].pack == "蚂蚁包" && state.activity.mayiEnabled)
            {
                included = true;
            }
            if (state.cards[i].pack == "军争包" && state.activity.junEnabled)
            {
                included = true;
            }
            if (state.flagA)
            {
                included = true;
            }
            if (state.cards[i].name == "手捧雷" && state.turnCount == 33)
            {
                included = false;
            }
            state.cards[i].included = included;
            if (included)
            {
                counter++;
            }
            state.cards[i].location = 0;
        }
        state.countM = counter;
        sendSystemMessage("牌堆重置完毕");
    }

    /**
     * Waits for the human while refreshing the board. Each pass handles at most one action code
     * from state.counter, then sleeps 200 ms. When 0 < timeLimit < 99, countT drops by one every
     * fifth pass, so 10 gives about 10 seconds. Any other limit never counts down, and the wait
     * ends only when something zeroes countT (such as clearTurnState) or phase leaves 0.
     */
    private void runGameLoop(int timeLimit)
    {
        int i = 0;
        state.countT = timeLimit;
        showTip(ui.cardName, "");
        while (state.countT > 0 && state.phase == 0)
        {

            try
            {
                refreshView();
                if (state.counter > 0)
                {
                    int result = state.counter;
                    // The code is cleared before it is handled, so each code set from outside is
                    // acted on once even if its handler throws.
                    state.counter = 0;
                    int func = result;
                    TurnState action;
                    int index;
                    switch (func)
                    {
                        case 13:
                            action = new TurnState();
                            // Code 13: the 护驾 skill. On success optionF is set, chosenOption 0 and
                            // escortCard (the escort's 闪) answer the prompt, and clearTurnState
                            // ends the wait; otherwise the playable cards are shown again and the
                            // wait goes on.
                            if (state.currentPlayer.castProtectSkill("护驾", state.players[state.indexAq], ui.cardName, action) == true)
                            {
                                ui.candidateList.clear();
                                ui.actionList.clear();
                                ui.discardPile.clear();
                                state.optionF = true;
                                state.chosenOption = 0;
                                state.escortCard = action.sortedCards.size() > 0 ? (Integer) action.sortedCards.get(0) : 0;
                                {
                                    ui.actionType = "";
                                    clearTurnState();
                                }
                                break;
                            }
                            else
                            {
                                {
                                    ui.actionType = "";
                                    showTip(ui.cardName, "");
                                }
                                break;
                            }
                        // Code 14: the 激将 skill. The prompt name chooses the target and flags: 被南蛮
                        // and 被决斗 use seat indexAq, unforced. 被借刀, 被乱武 and 被挑衅 use seat indexAi,
                        // forced and tagged 借刀. Any other prompt passes a null target. On success
                        // the cards found go to listD for the caller.
                        case 14:
                            Player gameOjb = null;
                            action = new TurnState();
                            if (ui.cardName == "被南蛮" || ui.cardName == "被决斗")
                            {
                                action.forced = false;
                                action.ignoreArmor = false;
                                gameOjb = state.players[state.indexAq];
                            }
                            else if (ui.cardName == "被借刀" || ui.cardName == "被乱武" || ui.cardName == "被挑衅")
                            {
                                action.forced = true;
                                action.ignoreArmor = false;
                                action.tag = "借刀";
                                gameOjb = state.players[state.indexAi];
                            }
                            state.listD.clear();
                            if (state.currentPlayer.castCardSkill("激将", gameOjb, action) == true)
                            {
                                {
                                    state.optionF = true;
                                    ui.actionType = "";
                                    for (index = 0;index < action.sortedCards.size();index++)
                                    {
                                        state.listD.add(action.sortedCards.get(index));
                                    }
                                    clearTurnState();
                                }
                                break;
                            }
                            else
                            {
                                {
                                    ui.actionType = "";
                                    showTip(ui.cardName, "");
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
                refreshView();
                // footer saves the prompt so the pause text written below can be swapped back once
                // settings.paused is cleared.
                ui.footer = ui.message;
                // Busy-wait while the game is paused from the settings
                while (ui.settings.paused)
                {
                    ui.message = "游戏暂停中……";
                }
                if (ui.message == "游戏暂停中……")
                {
                    ui.message = ui.footer;
                }
                Thread.sleep(200);
                i++;
                if(timeLimit > 0 && timeLimit < 99 && i % 5 == 0)
                {
                    state.countT--;
                }
            }
            catch (Exception e)
            {
                state.optionC = true;
                e.printStackTrace();
            }
        }
        // If the loop ended because countT hit 0, this does the full reset. If it ended on a phase
        // change with time left, it only zeroes countT, and the caller's own clearTurnState then
        // does the full reset.
        clearTurnState();
    }

    /**
     * Gives the role id to a random living seat whose role is still empty, each such seat equally
     * likely, and records the seat in countS when the role is 主公. It needs at least one such seat,
     * since Random.nextInt(0) throws IllegalArgumentException.
     */
    private void assignIdentity(String id)
    {
        int count = 0;
        for (int i = 1; i <= 8; i++)
        {
            if (!state.players[i].dead)
            {
                if (state.players[i].role == "")
                {
                    count += 1;
                }
            }
        }
        int aaa = new Random().nextInt(count) + 1;
        count = 0;
        for (int i = 1; i <= 8; i++)
        {
            if (!state.players[i].dead)
            {
                if (state.players[i].role == "")
                {
                    count += 1;
                    if (count == aaa)
                    {
                        if (id == "主公")
                        {
                            state.countS = i;
                        }
                        state.players[i].role = id;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Hands out identities for the mode. With flagA each mode gets a fixed layout. Otherwise roles
     * are dealt at random: mode 8 gets 1 主公, 2 忠臣, 1 内奸 and 4 反贼; mode 5 gets 1, 1, 1 and 2; mode
     * 11 gets 主公 and 反贼. Mode 33 always uses its fixed layout with the lord in seat 1. countS must
     * end up nonzero, because turn order and chooseLord start from it.
     */
    private void initIdentities()
    {
        Log.i("sgs", "initShenfen");
        if (state.flagA)
        {
            // The fixed seats match the ones startGame leaves alive: in mode 5 seats 4 to 6 are
            // dead, and in mode 11 only seats 1 and 5 live.
            if (state.turnCount == 8)
            {
                state.players[2].setLabel("主公", "主公");
                state.players[1].setLabel("忠臣", "？");
                state.players[3].setLabel("反贼", "反贼");
                state.players[4].setLabel("内奸", "？");
                state.players[5].setLabel("忠臣", "？");
                state.players[7].setLabel("反贼", "？");
                state.players[6].setLabel("反贼", "？");
                state.players[8].setLabel("反贼", "反贼");
                state.countS = 2;
            }
            else if (state.turnCount == 5)
            {
                state.players[1].setLabel("反贼", "？");
                state.players[2].setLabel("主公", "主公");
                state.players[3].setLabel("内奸", "？");
                state.players[7].setLabel("忠臣", "？");
                state.players[8].setLabel("反贼", "？");
                state.countS = 2;
            }
            else if (state.turnCount == 11)
            {
                state.players[1].setLabel("反贼", "反贼");
                state.players[5].setLabel("主公", "主公");
                state.countS = 5;
            }
        }
        else if (state.turnCount == 8)
        {
            assignIdentity("主公");
            assignIdentity("忠臣");
            assignIdentity("忠臣");
            assignIdentity("内奸");
            assignIdentity("反贼");
            assignIdentity("反贼");
            assignIdentity("反贼");
            assignIdentity("反贼");
        }
        else if (state.turnCount == 5)
        {
            assignIdentity("主公");
            assignIdentity("忠臣");
            assignIdentity("内奸");
            assignIdentity("反贼");
            assignIdentity("反贼");
        }
        else if (state.turnCount == 11)
        {
            assignIdentity("主公");
            assignIdentity("反贼");
        }
        if (state.turnCount == 33)
        {
            state.players[8].setLabel("忠臣", "忠臣");
            state.players[1].setLabel("主公", "主公");
            state.players[2].setLabel("忠臣", "忠臣");
            state.players[4].setLabel("反贼", "反贼");
            state.players[5].setLabel("内奸", "内奸");
            state.players[6].setLabel("反贼", "反贼");
            state.countS = 1;
        }
        sendSystemMessage("身份分配完毕");
        if (state.countS == 0)
        {
            sendSystemMessage("主公未知？程序错误了！");
        }
    }

    /**
     * Picks which general slots are in play from the pack settings, with dead generals left out
     * unless unlockAll is set and flagA including everything, and clears every taken marker. It
     * then seats generals in the way the mode needs. After a cleanup of stale markers it runs the
     * 左慈 start-of-game draw.
     */
    private void initGenerals()
    {
        for (int counter = 1;counter <= 22;counter++)
        {
            boolean included = state.equipSlots[counter].kind == "标准包";
            if (state.equipSlots[counter].kind == "林扩展" && state.activity.linEnabled)
                included = true;
            if (state.equipSlots[counter].kind == "火扩展" && state.activity.huoEnabled)
                included = true;
            if (state.equipSlots[counter].kind == "风扩展" && state.activity.fengEnabled)
                included = true;
            if (state.equipSlots[counter].kind == "山扩展" && state.activity.shanEnabled)
                included = true;
            if (state.equipSlots[counter].kind == "曹操传" && state.activity.caoPack)
                included = true;
            if (state.equipSlots[counter].dead && !state.activity.unlockAll)
                included = false;
            if (state.flagA)
                included = true;

            state.equipSlots[counter].revealed = included;
            state.equipSlots[counter].damage = 0;
        }
        // flagA skips the draft and uses a fixed slot id for each seat, except in mode 88, which
        // always runs its own stage setup.
        if (!state.flagA || state.turnCount == 88)
        {
            if (state.turnCount == 33)
            {
                state.listV.clear();
                state.listW.clear();
                state.listI.clear();
                state.listJ.clear();
                state.listK.clear();
                state.listL.clear();
                // Up to 16 slots are drawn into the draft pool; the draws are marked with seat 1
                // only to keep them from repeating.
                for (int counter = 0;counter < 16;counter++)
                {
                    int rndcard = pickRandomPlayer(1);
                    if (rndcard > 0)
                    {
                        state.listV.add(rndcard);
                        state.listW.add(0);
                    }
                }
                ui.modeName = "3V3选将";
                // Snake order 1, 5, 5, 1, … gives each camp eight picks, after which each camp
                // deploys a lord and two more seats.
                chooseGeneral(1, 1);
                chooseGeneral(5, 1);
                chooseGeneral(5, 2);
                chooseGeneral(1, 2);
                chooseGeneral(1, 3);
                chooseGeneral(5, 3);
                chooseGeneral(5, 4);
                chooseGeneral(1, 4);
                chooseGeneral(1, 5);
                chooseGeneral(5, 5);
                chooseGeneral(5, 6);
                chooseGeneral(1, 6);
                chooseGeneral(1, 7);
                chooseGeneral(5, 7);
                chooseGeneral(5, 8);
                chooseGeneral(1, 8);
                ui.modeName = "3V3出战";
                chooseMember3v3(1, 1);
                chooseMember3v3(1, 8);
                chooseMember3v3(1, 2);
                ui.modeName = "";
                chooseMember3v3(5, 5);
                chooseMember3v3(5, 4);
                chooseMember3v3(5, 6);
                state.listI.clear();
                state.listJ.clear();
                state.listK.clear();
                state.listL.clear();
                ui.modeName = "";
            }
            else if (state.turnCount == 88)
            {
                int mode = prefs.getInt("CCMode", 0);
                int pass = prefs.getInt("CCPassNo", 0);
                // In sequential mode (CCMode 0) the stage is the stored CCPassNo plus one. Passing
                // stage 30 switches to free choice and saves CCMode 1, and that run then starts
                // from stage 1 unless the player picks another.
                if (mode == 0)
                {
                    state.indexAs = ++pass;
                    if (state.indexAs > 30)
                    {
                        mode = 1;
                        prefs.edit().putInt("CCMode", mode).commit();
                    }
                }
                if (mode == 1)
                {
                    state.indexAs = 1;
                    if (!state.flagE)
                    {
                        ui.actionCount = 0;
                        ui.cardName = "闯关";
                        requestInput("选关模式，请选关");
                        if (state.optionF)
                        {
                            state.indexAs = state.indexAc;
                        }
                        ui.actionCount = 0;
                    }
                }
                // Entering stage 8 or 16 clears the matching death flag, so buildCandidates for
                // that same stage already sees 0.
                if (state.indexAs == 8)
                {
                    prefs.edit().putInt("DianweiDie", 0).commit();
                }
                if (state.indexAs == 16)
                {
                    prefs.edit().putInt("GuojiaDie", 0).commit();
                }
                sendSystemMessage("曹操传第" + state.indexAs + "关:" + state.battles[state.indexAs].title);
                sendSystemMessage("胜利条件:" + state.battles[state.indexAs].winCondition);
                sendSystemMessage("失败条件:" + state.battles[state.indexAs].loseCondition);
                if (state.battles[state.indexAs].specialEvent != "")
                {
                    sendSystemMessage("特殊事件:" + state.battles[state.indexAs].specialEvent);
                }
                int index = state.indexAs;
                assignRole(5, state.battles[index].enemyHero1);
                assignRole(4, state.battles[index].enemyHero2);
                assignRole(6, state.battles[index].enemyHero3);
                // In a "2V3" stage seats 3 and 7 get no enemy and are marked dead below, and seat
                // 8 lives only in stage 7, as 献帝.
                if (state.battles[index].type != "2V3")
                {
                    assignRole(3, state.battles[index].enemyHero4);
                    assignRole(7, state.battles[index].enemyHero5);
                }
                // The pool is built after the enemies are seated, and chooseDeputyNamed reads it
                // for every "？" own hero.
                buildCandidates(index);
                ui.modeName = "选副将";
                chooseDeputyNamed(1, state.battles[index].ownHero1);
                if (state.battles[index].type == "2V3")
                {
                    state.players[3].dead = true;
                    state.players[7].dead = true;
                    if (index == 7)
                    {
                        chooseDeputyNamed(8, "献帝");
                    }
                    else
                    {
                        state.players[8].dead = true;
                    }
                }
                else
                {
                    chooseDeputyNamed(8, state.battles[index].ownHero3);
                }
                chooseDeputyNamed(2, state.battles[index].ownHero2);
                ui.modeName = "";
                if (index == 1)
                {
                    state.players[2].camp = "君";
                }
            }
            else
            {
                chooseLord(state.countS);
                // Deputies are dealt in seat order and stop early if a prompt ends the game by
                // moving phase away from 0.
                for (int counter = 1;counter <= 8 && state.phase == 0;counter++)
                {
                    if (counter != state.countS && !state.players[counter].dead)
                    {
                        chooseDeputy(counter);
                    }
                }
            }
        }
        else
        {
            assignSeat(2, 68);
            assignSeat(1, 10);
            assignSeat(3, 51);
            assignSeat(4, 16);
            assignSeat(5, 53);
            assignSeat(6, 38);
            assignSeat(7, 6);
            assignSeat(8, 24);
        }
        // Releases the marker on any slot whose marked seat's level is not that slot number, which
        // clears leftover draws from chooseDeputy and the draft.
        for (int counter = 1;counter <= 22;counter++)
        {
            if (state.equipSlots[counter].damage > 0)
            {
                if (state.players[state.equipSlots[counter].damage].level != counter)
                {
                    state.equipSlots[counter].damage = 0;
                }
            }
        }
        sendSystemMessage("武将分配完毕");
        // Only the first living seat with description 左慈 gets the two draws and tryTransform(2);
        // the return ends the method there.
        for (int counter = 1;counter <= 8;counter++)
        {
            if (!state.players[counter].dead)
            {
                if (state.players[counter].description == "左慈")
                {
                    state.players[counter].drawCard();
                    state.players[counter].drawCard();
                    state.players[counter].tryTransform(2);
                    return;
                }
            }
        }
    }

    /**
     * Starts one game. It resets players and the log and marks the seats the mode does not use as
     * dead. Mode 88 takes seat 1 as lord and skips identities, because chooseDeputyNamed labels
     * its seats. Any unknown mode logs a message and returns before anything is dealt. It then
     * resets the deck and hands out identities and generals, deals four cards to each living seat,
     * picks the first active seat and runs the TurnController.
     */
    private void startGame()
    {
        Log.i("sgs", "startGame");
        state.initPlayers(this);
        // Nine entries so that seats 1 to 8 can be indexed directly.
        ui.cardBitmaps = new Bitmap[9];
        ui.player = state.players[1];
        state.phase = 0;
        state.optionC = false;
        state.flagD = false;
        state.countS = 0;
        state.countN = 0;
        // For an enabled run, flagE is switched on and flagA copies state.changed; flagE makes the
        // choose* methods skip every human prompt.
        if (state.enabled)
        {
            state.flagE = true;
            if (state.changed)
            {
                state.flagA = true;
            }
            else
            {
                state.flagA = false;
            }
        }
        ui.settings.paused = false;
        state.optionE = false;
        ui.message = "";
        state.textAv = "";

        state.countO = 0;

        state.countP = 0;

        state.countQ = 0;
        state.listE.clear();
        state.listF.clear();
        state.listG.clear();
        state.listH.clear();
        sendSystemMessage("最新版本：" + state.labelF);
        sendSystemMessage("更新日期：" + state.labelG);
        if (ui.settings.demo)
        {
            sendSystemMessage("战斗模式：" + modeName + "(自动演示)");
        }
        else
        {
            sendSystemMessage("战斗模式：" + modeName);
        }
        if (state.turnCount != 8)
        {
            if (state.turnCount == 5)
            {
                state.players[4].dead = true;
                state.players[5].dead = true;
                state.players[6].dead = true;
            }
            else if (state.turnCount == 11)
            {
                state.players[2].dead = true;
                state.players[3].dead = true;
                state.players[4].dead = true;
                state.players[6].dead = true;
                state.players[7].dead = true;
                state.players[8].dead = true;
            }
            else if (state.turnCount == 33)
            {
                state.players[3].dead = true;
                state.players[7].dead = true;
            }
            else if (state.turnCount == 88)
            {
                state.countS = 1;
            }
            else
            {
                sendSystemMessage("该模式尚未启动[" + state.turnCount + "]");
                return;
            }
        }
        resetDeck();
        if (state.turnCount != 88)
        {
            initIdentities();
        }

        initGenerals();
        for (int counter = 1;counter <= 8;counter++)
        {
            if (!state.players[counter].dead)
            {
                scheduler.drawCards(state.players[counter], 4);
            }
        }

        // Play starts at the lord's seat. In a flagA game that is not enabled it starts at seat 1,
        // and in mode 88 at seat 8 when that seat is alive.
        state.countN = state.countS;
        if (!state.enabled)
        {
            if (state.flagA)
            {
                state.countN = 1;
            }
        }
        if (state.turnCount == 88)
        {
            if (!state.players[8].dead)
            {
                state.countN = 8;
            }
        }
        // An enabled run turns flagA on only after dealing, so identities and generals above used
        // the value copied from changed.
        if (state.enabled)
        {
            state.flagA = true;
        }
        if (state.flagA)
        {
            state.activity.fastMode = true;
        }
        state.indexAl = 1;
        if (state.turnCount == 33)
        {
            state.textAu = "Warm";
            sendSystemMessage("3V3第1回合");
        }
        deck.run();
    }

    /**
     * Takes a random free general slot (revealed and with damage 0) for seat index and marks it
     * with that seat. It returns the slot number, or 0 when none is free. It counts the free slots
     * first, draws a rank from 1 to that count, then walks the same filter again. Example: five
     * free slots including 于吉 and index 1 give a count of 4, and a draw of 3 returns the third
     * non-于吉 free slot.
     */
    public final int pickRandomPlayer(int index)
    {
        int cCounter = 0;
        // 于吉 is never offered to seat 1
        for (int counter = 1;counter <= 22;counter++)
        {
            if (state.equipSlots[counter].revealed && state.equipSlots[counter].damage == 0)
            {
                if (state.equipSlots[counter].name != "于吉" || index != 1)
                {
                    cCounter++;
                }
            }
        }
        if (cCounter == 0)
        {
            return 0;
        }
        else
        {
            int aaa = new Random().nextInt(cCounter) + 1;
            cCounter = 0;
            for (int counter = 1;counter <= 22;counter++)
            {
                if (state.equipSlots[counter].revealed && state.equipSlots[counter].damage == 0)
                {
                    // This has to reject exactly the slots the first pass left out; otherwise the
                    // rank drawn could land on 于吉 or go past the end and return 0.
                    if (!(state.equipSlots[counter].name != "于吉" || index != 1))
                        continue;
                    cCounter++;
                    if (cCounter == aaa)
                    {
                        state.equipSlots[counter].damage = index;
                        return counter;
                    }

                }
            }
            return 0;
        }
    }

    /**
     * Draws a frame only once the view has a controller; before that it does nothing.
     */
    public final void refreshView()
    {
        if(ui.controller!=null)
        {
            ui.controller.drawFrame();
        }
    }

    /**
     * Seat 0 and card 0 make appendRecord log this as plain text with no player prefix or card.
     */
    public final void sendMessage(int player, int value, String message)
    {
        appendRecord(player, value, message, 0, false);
    }

    public final void sendTimedMessage(int player, int value, String message, boolean pause)
    {
        appendRecord(player, value, message, 0, pause);
    }

    public final void sendCardMessage(int player, int value, String message, boolean pause,int cardID)
    {
        sendActionMessage(player, value, message, pause, cardID, "", "");
    }

    /**
     * Logs a player's action with a card. Seats whose kingdom is 女 switch focusIndex to 1. The
     * label is kept unless it is empty or 放弃, and the skill becomes the subtitle. A 蛊惑 by any seat
     * other than 1 logs card 0, so the card id is not recorded in listF and nothing is added to
     * listG or listH.
     */
    public final void sendActionMessage(int player, int value, String message, boolean pause,int cardID, String label, String skill)
    {
        ui.focusIndex = 0;
        ui.pendingCount = player;
        if (state.players[player].kingdom == "女")
        {
            ui.focusIndex = 1;
        }
        if (label != "" && label != "放弃")
        {
            ui.label = label;
        }
        if (skill != "")
        {
            ui.subtitle = skill;
        }
        if (skill == "蛊惑" && player != 1)
        {
            cardID = 0;
        }
        appendRecord(player, value, message, cardID, pause);
    }

    /**
     * Dumps the current seat, prompt, skill, selection, card column and each step in listU to the
     * log. It sets optionC, which stops startBattle's repeat loop, and clears per-round hand
     * limits.
     */
    public final void reportError(Exception e)
    {
        state.optionC = true;
        int counter = state.listU.size();
        if (e != null)
        {
            sendSystemMessage("程序出错：" + e.getMessage());
            sendSystemMessage("程序出错：" + Arrays.toString(e.getStackTrace()));
        }
        sendSystemMessage("当前玩家ID:" + state.countN);
        sendSystemMessage("当前动作:" + ui.cardName);
        sendSystemMessage("当前技能:" + ui.actionType);
        sendSystemMessage("当前选择玩家:" + state.indexAc);
        sendSystemMessage("当前牌Col:" + state.indexAb);
        for (int counter1 = 0;counter1 < counter;counter1++)
        {
            sendSystemMessage("当前过程:" + state.listU.get(counter1));
        }
        resetRoundState();
        refreshView();
    }

    public final void sendSystemMessage(String message)
    {
        appendRecord(0, 0, message, 0, false);
    }

    public final void showTip(String action, String hint)
    {
        ui.collectPlayableCards(action, hint);
    }

    public final void sendFlaggedMessage(String message, boolean pause)
    {
        appendRecord(0, 0, message, 0, pause);
    }

    /**
     * Says whether the card at index may be used now. With type false the card is judged as a
     * response to the open prompt: 闪 against 被杀 or 被万箭, 药 for 救命, 酒 for 救命 only when indexAh is 1,
     * 无懈可击 for 无懈, and any 杀 against 被南蛮, 盘龙棍, 被借刀 or 被决斗. With type true it is judged as an
     * active play by the current player.
     */
    public final boolean canUseCardOn(boolean type, int index)
    {
        if (!type)
        {
            // Response indexes above 6 are always allowed; only 0 to 6 are checked by name in
            // trickNames.
            if (index > 6)
            {
                return true;
            }
            else
            {
                String c = state.trickNames[index];
                if (c != "杀" && c != "雷杀" && c != "火杀")
                {
                    if (c == "闪" && (ui.cardName == "被杀" || ui.cardName == "被万箭"))
                        return true;
                    if (c == "药" && ui.cardName == "救命")
                        return true;
                    if (c == "酒" && (ui.cardName == "救命" && state.indexAh == 1))
                    {
                        return true;
                    }
                    if (c == "无懈可击" && ui.cardName == "无懈")
                        return true;

                }
                else
                {
                    if (ui.cardName == "被南蛮" ||
                            ui.cardName == "盘龙棍" ||
                            ui.cardName == "被借刀" ||
                            ui.cardName == "被决斗")
                    {
                        return true;
                    }

                }
                return false;
            }
        }
        else
        {
            // Active-play indexes above 14 are always allowed. 药 is refused at full health (hp2
            // equal to maxHp), 酒 after chowCount goes above 0, and other non-杀 cards when canAct
            // is false. 杀 depends on canBeTargeted.
            if (index > 14)
            {
                return true;
            }
            else
            {
                String c = state.cardNames[index];
                if (c != "杀" && c != "雷杀" && c != "火杀")
                {
                    if (c == "药")
                    {
                        if (state.currentPlayer.hp2 == state.currentPlayer.maxHp)
                        {
                            return false;
                        }
                    }
                    else if (c == "酒")
                    {
                        if (state.currentPlayer.chowCount > 0)
                        {
                            return false;
                        }
                    }
                    else if (!state.currentPlayer.canAct())
                    {
                        return false;
                    }
                    return true;
                }
                else
                {
                    return state.currentPlayer.canBeTargeted();
                }
            }
        }
    }

    /**
     * An enabled run outside demo mode plays up to 2000 games back to back in fast mode. It stops
     * early when flagD or optionC is set, and countU counts the games played. Every other run
     * plays a single game.
     */
    public final void startBattle()
    {
        state.countU = 0;
        if (state.enabled && !ui.settings.demo)
        {
            state.activity.fastMode = true;
            while (state.countU < 2000 && !state.flagD && !state.optionC)
            {
                state.countU++;
                startGame();
            }
        }
        else
        {
            startGame();
        }
    }


    /**
     * Opens a 决定 prompt with the plain meWaitTime limit. optionF is cleared first, so after the
     * wait the caller can tell whether the player answered.
     */
    public final void finishDecision(String msg)
    {
        ui.cardName = "决定";
        state.optionF = false;
        ui.message = msg;
        runGameLoop((int) state.activity.meWaitTime);
        clearTurnState();
        refreshView();
    }

    /**
     * Two-stage reset. With time still left it only clears the prompt lists and zeroes countT,
     * which ends runGameLoop. Called again with countT at 0, it also clears the prompt names, seat
     * 1's slot penalties, the view's interaction flags and every living seat's handLimit.
     */
    public final void clearTurnState()
    {
        ui.message = "";
        ui.candidateList.clear();
        ui.actionList.clear();
        ui.discardPile.clear();
        if (state.countT > 0)
        {
            state.countT = 0;
        }
        else
        {
            state.countT = 0;
            ui.cardName = "";
            ui.actionType = "";
            state.countY = 0;
            state.players[1].clearSlotPenalties();
            state.countY = 0;
            ui.canAct = false;
            ui.isLocked = false;
            ui.isPaused = false;

            for (int i = 1; i <= 8; i++)
            {
                if (!state.players[i].dead)
                {
                    state.players[i].handLimit = 0;
                }
            }
        }
    }

    /**
     * Opens an interactive prompt: it enables selection on the board and waits meWaitTime, doubled
     * for 弃牌 and 占卜. optionF starts false, so the caller reads optionF and indexAc to get the
     * answer. When it is not seat 1's turn (countN is not 1), the interaction flags are switched
     * off afterwards.
     */
    public final void requestInput(String msg)
    {
        state.optionF = false;
        ui.message = msg;
        ui.canAct = true;
        ui.actionValid = false;
        ui.isPaused = true;
        ui.cancelSelected = true;
        ui.isLocked = false;
        ui.canRevive = false;
        int aaa = (int) state.activity.meWaitTime;
        if (ui.cardName == "弃牌")
        {
            aaa *= 2;
        }
        else
        {
            String c = ui.cardName;
            if (c == "占卜")
            {
                aaa *= 2;
            }
        }
        runGameLoop(aaa);
        clearTurnState();

        ui.actionValid = false;
        if (state.countN != 1)
        {
            ui.canAct = false;
            ui.isPaused = false;
            ui.isLocked = false;
        }
        refreshView();
    }

    /**
     * A lighter reset than clearTurnState, used by reportError: it clears only the message and
     * each living seat's handLimit.
     */
    public final void resetRoundState()
    {
        ui.message = "";

        for (int i = 1; i <= 8; i++)
        {
            if (!state.players[i].dead)
            {
                state.players[i].handLimit = 0;
            }
        }
    }

    /**
     * Like requestInput but with twice meWaitTime and without enabling the board's selection
     * flags; chooseLord, chooseDeputy and the draft use it for picks from listV.
     */
    public final void requestConfirm(String msg)
    {
        state.optionF = false;
        ui.message = msg;
        runGameLoop((int) state.activity.meWaitTime * 2);
        clearTurnState();
        refreshView();
    }
}
