/*
 * A client screen for browsing mod search results and managing installed mod files, with a sidebar
 * of mode, category and sort controls beside a scrolling list of cards. Every control funnels into
 * refreshList, which clears the list, fetches rows from ModrinthAPI on a new thread, then hands
 * the results back to the client thread, where loadCount drops any load a newer one has overtaken.
 * Each ModEntry card draws its own GET, ? or DELETE buttons and hit-tests clicks against the same
 * offsets, tracking progress in its status field. Back / Exit only raises a restart popup, which
 * then swallows keys and clicks until QUIT GAME or MAIN MENU is picked.
 */
package com.lorveto.modrinthloader;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModrinthScreen extends Screen {
    /**
     * Screen shown again by m_7379_, which the MAIN MENU popup button also calls.
     */
    private final Screen parent;
    private ModListWidget modList;
    private EditBox searchBox;

    /**
     * Either BROWSE or LIBRARY; only switchMode changes it, and refreshList picks its data source
     * by comparing it to LIBRARY.
     */
    private String currentMode = "BROWSE";
    /**
     * Category slug passed to searchMods: "All" after switchMode to BROWSE, a slug after a
     * category button.
     */
    private String currentCategory = "All";
    /**
     * One of downloads, newest or relevance; cycleSort rotates through them and startSearch forces
     * relevance when a browse query is typed.
     */
    private String currentSort = "downloads";
    /**
     * Drawn beside the GO button; refreshList sets Loading... and its client-thread callback
     * replaces it, and a failed delete writes Delete failed.
     */
    private String statusText = "Ready";
    /**
     * Zero-based page; refreshList turns it into a result offset of currentPage * 20, so page
     * index 2 asks for rows from 40.
     */
    private int currentPage = 0;
    // Counts the loads started; only the newest one shows its rows and status.
    private int loadCount = 0;

    private ModernButton prevBtn, nextBtn, sortBtn, libraryBtn, browseBtn;
    /**
     * While true the restart popup is drawn on top and keys, list clicks and ModernButton drawing
     * stop.
     */
    private boolean showWarning = false;

    /**
     * Y of the LIBRARY heading, computed during layout in m_7856_ and read by the render pass.
     */
    private int libraryLabelY = 0;

    /**
     * Colors are ARGB ints with full alpha; the two BG values form the vertical background
     * gradient.
     */
    private static final int COL_BG_TOP = 0xFF0F0F13;
    private static final int COL_BG_BOT = 0xFF1A1A24;
    private static final int COL_SIDEBAR = 0xFF15151A;

    private static final int COL_ACCENT = 0xFF3D9CFF;
    private static final int COL_ACCENT_HOVER = 0xFF66B2FF;
    private static final int COL_WARNING = 0xFFFF5555;
    private static final int COL_SUCCESS = 0xFF00DD55;
    private static final int COL_TEXT_SEC = 0xFF888899;

    /**
     * Calls updateInstalledCache before the first layout, so the installed lookups the cards make
     * come after it.
     */
    public ModrinthScreen(Screen parent) {
        super(Component.m_237113_("Source"));
        this.parent = parent;
        ModrinthAPI.updateInstalledCache();
    }

    @Override
    protected void m_7856_() {
        int sidebarW = 145;
        int listW = this.f_96543_ - sidebarW - 10;
        int listH = this.f_96544_;

        // The search field sits right of the sidebar at y 20 and is 180 wide; GO at sidebarW + 200
        // leaves a 10-pixel gap after it (155 + 180 = 335, GO at 345).
        this.searchBox = new EditBox(this.f_96547_, sidebarW + 10, 20, 180, 20, Component.m_237113_("Search"));
        this.searchBox.m_94182_(false);
        this.m_142416_(this.searchBox);
        this.m_7522_(this.searchBox);
        this.m_142416_(new ModernButton(sidebarW + 200, 20, 40, 20, "GO", btn -> startSearch(), COL_ACCENT, false));

        // The list spans top 50 to listH - 40, leaving the bottom for paging buttons; each row is
        // 60 tall, and cards draw 5 less so rows have a gap.
        this.modList = new ModListWidget(this.f_96541_, listW, listH, 50, listH - 40, 60);
        // Moves the list's left edge to sidebarW + 10, the same x as the search field.
        this.modList.m_93507_(sidebarW + 10);
        this.m_142416_(this.modList);

        // Sidebar rows are stacked by advancing y: from 50, categories sit at 80, 102 and 124,
        // Sort at 149, the LIBRARY heading at 184 and Installed Files at 196.
        int y = 50;
        this.browseBtn = this.m_142416_(new ModernButton(10, y, 125, 20, "Browse Mods", btn -> switchMode("BROWSE"), COL_ACCENT, true));
        y += 30;
        addCategoryBtn("Tech", "technology", 10, y); addCategoryBtn("Magic", "magic", 75, y);
        y += 22;
        addCategoryBtn("Adventure", "adventure", 10, y); addCategoryBtn("Storage", "storage", 75, y);
        y += 22;
        addCategoryBtn("Opti", "optimization", 10, y); addCategoryBtn("Utility", "utility", 75, y);

        y += 25;
        this.sortBtn = this.m_142416_(new ModernButton(10, y, 125, 20, "Sort: Best", btn -> { cycleSort(); startSearch(); }, 0xFF303035, false));

        y += 35;
        this.libraryLabelY = y;

        y += 12;
        this.libraryBtn = this.m_142416_(new ModernButton(10, y, 125, 20, "Installed Files", btn -> switchMode("LIBRARY"), 0xFFFFAA00, true));

        // Paging and exit share a bottom row 30 above the screen edge; prev only decrements above
        // zero, while next always increments and relies on refreshList to disable it after a short
        // page.
        int botY = this.f_96544_ - 30;

        this.prevBtn = this.m_142416_(new ModernButton(this.f_96543_ - 65, botY, 25, 20, "<", btn -> { if(currentPage > 0) { currentPage--; refreshList(); } }, 0xFF303035, false));
        this.nextBtn = this.m_142416_(new ModernButton(this.f_96543_ - 35, botY, 25, 20, ">", btn -> { currentPage++; refreshList(); }, 0xFF303035, false));

        // Back / Exit does not close the screen; it only raises the popup, whose buttons are
        // hit-tested in m_6375_.
        this.m_142416_(new ModernButton(10, botY, 125, 20, "Back / Exit", btn -> this.showWarning = true, 0xFF303035, false));

        switchMode(currentMode);
        if(modList.m_6702_().isEmpty()) refreshList();
    }

    /**
     * Resets to page zero and makes the current mode's button inactive, which ModernButton draws
     * highlighted. Browse shows the sort button and returns to All categories; library hides sort
     * and empties the query so the file list starts unfiltered.
     */
    private void switchMode(String mode) {
        this.currentMode = mode;
        this.currentPage = 0;

        if (mode.equals("BROWSE")) {
            this.browseBtn.f_93623_ = false;
            this.libraryBtn.f_93623_ = true;

            this.sortBtn.f_93624_ = true;
            this.currentCategory = "All";
        } else {
            this.browseBtn.f_93623_ = true;
            this.libraryBtn.f_93623_ = false;

            this.sortBtn.f_93624_ = false;
            this.searchBox.m_94144_("");
        }
        refreshList();
    }

    /**
     * Goes back to page zero; a non-empty browse query switches the sort to relevance and relabels
     * the button, so GO or Enter on typed text ranks by match.
     */
    private void startSearch() {
        this.currentPage = 0;
        if (currentMode.equals("BROWSE") && !searchBox.m_94155_().isEmpty()) {
            currentSort = "relevance";
            sortBtn.m_93666_(Component.m_237113_("Sort: Relevant"));
        }
        refreshList();
    }

    /**
     * The list is emptied and status set to Loading synchronously, then the fetch runs on a new
     * thread; the query text is read here on the client thread and captured for the worker.
     */
    private void refreshList() {
        int load = ++loadCount;
        modList.clear();
        statusText = "Loading...";

        // Prev is enabled only past the first page; next is decided once results arrive.
        prevBtn.f_93623_ = currentPage > 0;

        String queryText = searchBox.m_94155_();

        new Thread(() -> {
            List<ModrinthAPI.ModInfo> mods;
            // Library mode keeps installed mods whose title contains the query, ignoring case,
            // then runs checkUpdate for each file on this worker rather than on the client thread.
            if (currentMode.equals("LIBRARY")) {
                mods = ModrinthAPI.getInstalledMods();
                if (!queryText.isEmpty()) {
                    mods.removeIf(m -> !m.title.toLowerCase().contains(queryText.toLowerCase()));
                }
                for(ModrinthAPI.ModInfo m : mods) {
                    m.updateStatus = ModrinthAPI.checkUpdate(m.localPath);
                }
            } else {
                // Browse asks for results at offset currentPage * 20; page index 3 requests from
                // 60.
                mods = ModrinthAPI.searchMods(queryText, currentSort, currentCategory, currentPage * 20);
            }

            // UI changes must happen on the client thread
            Minecraft.m_91087_().execute(() -> {
                if (load != loadCount) return;
                // Status reads Nothing found, My Mods (n), or Page currentPage + 1, so index 0
                // shows Page 1.
                statusText = mods.isEmpty() ? "Nothing found" : (currentMode.equals("LIBRARY") ? "My Mods (" + mods.size() + ")" : "Page " + (currentPage + 1));
                for (ModrinthAPI.ModInfo info : mods) modList.addMod(new ModEntry(info));

                // Next is enabled only when exactly 20 rows came back, a full page that may have
                // more after it; library results all arrive at once, so next stays off there.
                if (currentMode.equals("LIBRARY")) this.nextBtn.f_93623_ = false;
                else this.nextBtn.f_93623_ = mods.size() == 20;
            });
        }).start();
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        gfx.m_280024_(0, 0, this.f_96543_, this.f_96544_, COL_BG_TOP, COL_BG_BOT);

        int sidebarW = 145;
        gfx.m_280509_(0, 0, sidebarW, this.f_96544_, COL_SIDEBAR);
        gfx.m_280509_(sidebarW, 0, sidebarW + 1, this.f_96544_, 0xFF303035);

        // The title is scaled 1.5 inside a push/pop so later text keeps normal size; at that scale
        // position 10,10 lands at 15,15 on screen.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(1.5f, 1.5f, 1f);
        gfx.m_280488_(this.f_96547_, "SOURCE", 10, 10, COL_ACCENT);
        gfx.m_280168_().m_85849_();

        gfx.m_280488_(this.f_96547_, "DISCOVER", 10, 38, COL_TEXT_SEC);

        gfx.m_280488_(this.f_96547_, "LIBRARY", 10, libraryLabelY - 2, COL_TEXT_SEC);

        // A black frame 2 pixels larger than the field is filled behind it, outlined in accent
        // while the field has focus.
        int sbX = searchBox.m_252754_();
        int sbY = searchBox.m_252907_();
        gfx.m_280509_(sbX - 2, sbY - 2, sbX + searchBox.m_5711_() + 2, sbY + searchBox.m_93694_() + 2, 0xFF000000);
        int searchBorder = searchBox.m_93696_() ? COL_ACCENT : 0xFF555566;
        gfx.m_280637_(sbX - 2, sbY - 2, searchBox.m_5711_() + 4, searchBox.m_93694_() + 4, searchBorder);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        // Status starts 15 past the GO button's right edge: 145 + 200 + 40 + 15 = 400.
        int statusX = sidebarW + 200 + 40 + 15;
        gfx.m_280488_(this.f_96547_, statusText, statusX, 26, COL_TEXT_SEC);

        if (showWarning) renderWarningPopup(gfx, mouseX, mouseY);
    }

    /**
     * Each category button first switches to browse, which resets the category to All and starts a
     * load, then sets its slug and calls startSearch, whose newer load supersedes the first
     * through loadCount.
     */
    private void addCategoryBtn(String name, String slug, int x, int y) {
        this.m_142416_(new ModernButton(x, y, 60, 20, name, btn -> { switchMode("BROWSE"); currentCategory = slug; startSearch(); }, 0xFF25252A, true));
    }

    /**
     * Rotates downloads, newest, relevance and back to downloads; any other value also falls to
     * downloads. The label then shows the raw key, unlike the initial Sort: Best text.
     */
    private void cycleSort() {
        if (currentSort.equals("downloads")) currentSort = "newest";
        else if (currentSort.equals("newest")) currentSort = "relevance";
        else currentSort = "downloads";
        sortBtn.m_93666_(Component.m_237113_("Sort: " + currentSort));
    }

    /**
     * The 500 z offset lifts the popup above list and button drawing. The box is 260 by 130,
     * centred, with a shadow offset by 5; both buttons sit 35 above its bottom, QUIT at x + 20 and
     * MAIN MENU at x + w - 120, each 100 by 20, and m_6375_ repeats these numbers, so both must
     * change together.
     */
    private void renderWarningPopup(GuiGraphics gfx, int mouseX, int mouseY) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(0, 0, 500f);
        gfx.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xCC000000, 0xCC000000);
        int w = 260; int h = 130;
        int x = (this.f_96543_ - w) / 2; int y = (this.f_96544_ - h) / 2;
        gfx.m_280509_(x + 5, y + 5, x + w + 5, y + h + 5, 0x80000000);
        gfx.m_280509_(x, y, x + w, y + h, 0xFF1A1A20);
        gfx.m_280637_(x, y, w, h, COL_ACCENT);
        gfx.m_280137_(this.f_96547_, "SYSTEM MESSAGE", x + w / 2, y + 15, COL_ACCENT);
        gfx.m_280137_(this.f_96547_, "Mods have been modified.", x + w / 2, y + 40, 0xFFFFFFFF);
        gfx.m_280137_(this.f_96547_, "Restart required.", x + w / 2, y + 55, COL_TEXT_SEC);
        int btnY = y + h - 35;
        int quitX = x + 20; int quitW = 100;
        boolean hoverQuit = mouseX >= quitX && mouseX <= quitX + quitW && mouseY >= btnY && mouseY <= btnY + 20;
        gfx.m_280509_(quitX, btnY, quitX + quitW, btnY + 20, hoverQuit ? 0xFFFF6666 : 0xFFAA3333);
        gfx.m_280637_(quitX, btnY, quitW, 20, 0xFFFFFFFF);
        gfx.m_280137_(this.f_96547_, "QUIT GAME", quitX + quitW / 2, btnY + 6, 0xFFFFFFFF);
        int menuX = x + w - 120; int menuW = 100;
        boolean hoverMenu = mouseX >= menuX && mouseX <= menuX + menuW && mouseY >= btnY && mouseY <= btnY + 20;
        gfx.m_280509_(menuX, btnY, menuX + menuW, btnY + 20, hoverMenu ? 0xFF555566 : 0xFF333333);
        gfx.m_280637_(menuX, btnY, menuW, 20, 0xFFFFFFFF);
        gfx.m_280137_(this.f_96547_, "MAIN MENU", menuX + menuW / 2, btnY + 6, 0xFFFFFFFF);
        gfx.m_280168_().m_85849_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if(showWarning) return false;
        if (keyCode == 257 && searchBox.m_93696_()) { startSearch(); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if(showWarning) {
            int w = 260; int h = 130;
            int x = (this.f_96543_ - w) / 2; int y = (this.f_96544_ - h) / 2;
            int btnY = y + h - 35;
            // QUIT GAME calls m_91395_ on the client; MAIN MENU goes through m_7379_ back to the
            // parent screen.
            if (mouseX >= x + 20 && mouseX <= x + 120 && mouseY >= btnY && mouseY <= btnY + 20) { this.f_96541_.m_91395_(); return true; }
            if (mouseX >= x + w - 120 && mouseX <= x + w - 20 && mouseY >= btnY && mouseY <= btnY + 20) { this.m_7379_(); return true; }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() { this.f_96541_.m_91152_(parent); }

    /**
     * A flat or filled button whose look follows its state: inactive buttons draw in accent with a
     * white border to mark the current mode, hovered ones lighten, and flat idle ones are
     * transparent with grey text. Nothing is drawn while the popup is open.
     */
    class ModernButton extends Button {
        private final int color; private final boolean isFlat;
        public ModernButton(int x, int y, int w, int h, String txt, OnPress op, int col, boolean flat) {
            super(x, y, w, h, Component.m_237113_(txt), op, f_252438_);
            this.color = col; this.isFlat = flat;
        }
        @Override
        public void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            if(showWarning) return;
            int border = 0x40FFFFFF; int c;
            if (!this.f_93623_) { c = COL_ACCENT; border = 0xFFFFFFFF; }
            else if (this.f_93622_) { c = isFlat ? 0x40FFFFFF : COL_ACCENT_HOVER; border = 0xFFFFFFFF; }
            else c = isFlat ? 0x00000000 : this.color;
            g.m_280509_(m_252754_(), m_252907_(), m_252754_()+f_93618_, m_252907_()+f_93619_, c);
            if(border != 0 || !isFlat) g.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, border);
            int txtCol = 0xFFFFFFFF;
            if (!this.f_93623_) txtCol = 0xFFFFFFFF;
            else if (isFlat && !this.f_93622_) txtCol = 0xFFAAAAAB;
            // Text is centred horizontally and placed (height - 8) / 2 down, so in a 20-high
            // button it starts 6 down.
            g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_()+f_93618_/2, m_252907_()+(f_93619_-8)/2, txtCol);
        }
    }

    /**
     * Exposes adding, clearing and row-top lookup to the screen and entries; row width comes from
     * the f_93388_ field, and the scrollbar sits 6 in from the right edge, a value ModEntry's
     * click test reuses.
     */
    class ModListWidget extends ObjectSelectionList<ModEntry> {
        public ModListWidget(Minecraft mc, int w, int h, int top, int bottom, int itemHeight) { super(mc, w, h, top, bottom, itemHeight); }
        public void addMod(ModEntry e) { this.m_7085_(e); }
        public void clear() { this.m_93516_(); }
        public int getRowTopAt(int index) { return this.m_7610_(index); }
        @Override public int m_5759_() { return this.f_93388_; }
        @Override protected int m_5756_() { return this.getRight() - 6; }
    }

    /**
     * One card per ModInfo; rendering and click handling derive the same button rectangles from
     * the right edge, and status drives a two-click delete or a background install.
     */
    class ModEntry extends ObjectSelectionList.Entry<ModEntry> {
        private final ModrinthAPI.ModInfo info;
        // 0 idle, 1 pending or awaiting confirmation, 2 done, 3 error
        private int status = 0;
        public ModEntry(ModrinthAPI.ModInfo info) { this.info = info; }

        @Override
        public void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
            int cardBg = 0xFF1E1E24;
            if (isHovered && !showWarning) cardBg = 0xFF25252D;

            boolean hasUpdate = info.isInstalled && info.updateStatus.equals("UPDATE_AVAILABLE");
            if (hasUpdate) cardBg = 0xFF152A15;

            gfx.m_280509_(left, top, left + width - 10, top + height - 5, cardBg);

            int stripColor = 0xFF444444;
            if (info.isInstalled) {
                stripColor = hasUpdate ? COL_SUCCESS : 0xFFFFAA00;
            } else {
                stripColor = COL_ACCENT;
            }

            gfx.m_280509_(left, top, left + 3, top + height - 5, stripColor);

            // Translating to the text origin before scaling 1.1 makes the title grow from that
            // corner rather than from the screen origin.
            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(left + 10, top + 5, 0);
            gfx.m_280168_().m_85841_(1.1f, 1.1f, 1f);
            gfx.m_280488_(Minecraft.m_91087_().f_91062_, info.title, 0, 0, 0xFFFFFFFF);
            gfx.m_280168_().m_85849_();

            String subText = "by " + info.author;
            int subColor = COL_TEXT_SEC;

            if (info.isInstalled) {
                if(hasUpdate) {
                    subText = "UPDATE AVAILABLE!"; subColor = COL_SUCCESS;
                } else if (info.updateStatus.equals("UP_TO_DATE")) {
                    subText = "Latest Version";
                } else {
                    subText = "Installed.";
                }
            }

            gfx.m_280488_(Minecraft.m_91087_().f_91062_, subText, left + 10, top + 18, subColor);

            int btnH = 20;
            // Buttons are right-aligned 15 in from the row's right; with left 0 and width 400,
            // endX is 385 and DELETE spans 335 to 385.
            int endX = left + width - 15;

            if (info.isInstalled) {
                int delW = 50;
                int delX = endX - delW;
                String delTxt = status == 1 ? "SURE?" : "DELETE";
                int delCol = status == 1 ? COL_WARNING : 0xFFAA3333;

                boolean hoverDel = mouseX >= delX && mouseX <= delX + delW && mouseY >= top + 15 && mouseY <= top + 15 + btnH;
                if(hoverDel && !showWarning) delCol = COL_WARNING;

                // Once deleted (status 2) the button becomes a REMOVED label, and the click
                // handler ignores it since it only acts on status 0 and 1.
                if (status != 2) drawStyledBtn(gfx, delX, top + 15, delW, btnH, delCol, delTxt);
                else gfx.m_280488_(Minecraft.m_91087_().f_91062_, "REMOVED", delX, top + 15 + 6, COL_WARNING);

                if(hasUpdate) {
                    gfx.m_280488_(Minecraft.m_91087_().f_91062_, "⬆", delX - 15, top + 15 + 6, COL_SUCCESS);
                }

            } else {
                // Checked every frame, so a card shows INSTALLED once its project id counts as
                // installed, unless this card's own install is pending, done or failed.
                boolean alreadyHave = ModrinthAPI.isInstalled(info.projectId);

                int getW = 60;
                int getX = endX - getW;
                int infW = 30;
                // The ? button sits 5 left of GET: with endX 385, GET spans 325 to 385 and ? spans
                // 290 to 320.
                int infX = getX - infW - 5;

                if (alreadyHave && status == 0) {
                    drawStyledBtn(gfx, getX, top + 15, getW, btnH, 0xFF333333, "INSTALLED");
                } else {
                    int getCol = COL_ACCENT;
                    String getTxt = "GET";
                    if (status == 1) { getCol = 0xFFFFAA00; getTxt = "..."; }
                    if (status == 2) { getCol = COL_SUCCESS; getTxt = "DONE"; }
                    if (status == 3) { getCol = COL_WARNING; getTxt = "ERR"; }

                    boolean hoverGet = mouseX >= getX && mouseX <= getX + getW && mouseY >= top + 15 && mouseY <= top + 15 + btnH;
                    if(hoverGet && status == 0 && !showWarning) getCol = COL_ACCENT_HOVER;
                    drawStyledBtn(gfx, getX, top + 15, getW, btnH, getCol, getTxt);
                }

                boolean hoverInf = mouseX >= infX && mouseX <= infX + infW && mouseY >= top + 15 && mouseY <= top + 15 + btnH;
                drawStyledBtn(gfx, infX, top + 15, infW, btnH, hoverInf ? 0xFF555566 : 0xFF333333, "?");
            }
        }

        /**
         * Shared card-button drawing: fill, faint white outline, and a white label centred 6 down.
         */
        private void drawStyledBtn(GuiGraphics gfx, int x, int y, int w, int h, int col, String txt) {
            gfx.m_280509_(x, y, x+w, y+h, col);
            gfx.m_280637_(x, y, w, h, 0x40FFFFFF);
            gfx.m_280137_(Minecraft.m_91087_().f_91062_, txt, x+w/2, y+6, 0xFFFFFFFF);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if(showWarning) return false;
            int endX = modList.getRight() - 6 - 5;
            int top = modList.getRowTopAt(modList.m_6702_().indexOf(this));

            if (info.isInstalled) {
                int delW = 50;
                int delX = endX - delW;
                // The button spans top + 15 to top + 35, as drawn.
                if (mouseX >= delX && mouseX <= delX + delW && mouseY >= top + 15 && mouseY <= top + 35) {
                    // The first click arms the delete and shows SURE?; only the second click
                    // touches the file.
                    if (status == 0) { status = 1; return true; }
                    // Both the delete and the .disabled rename end at status 2 and remove the id
                    // from installedProjectIds; if both throw, the entry returns to idle and
                    // statusText reports the failure.
                    if (status == 1) {
                        // if the file can't be deleted, rename it to .disabled instead
                        try { Files.delete(info.localPath); status = 2; ModrinthAPI.installedProjectIds.remove(info.projectId); } catch (Exception e) { try { Files.move(info.localPath, info.localPath.resolveSibling(info.localPath.getFileName() + ".disabled"), StandardCopyOption.REPLACE_EXISTING); status = 2; ModrinthAPI.installedProjectIds.remove(info.projectId); } catch (Exception ex) { status = 0; statusText = "Delete failed"; } }
                        return true;
                    }
                }
            } else {
                int getW = 60; int getX = endX - getW;
                int infW = 30; int infX = getX - infW - 5;
                boolean alreadyHave = ModrinthAPI.isInstalled(info.projectId);
                // Install starts only from idle on a project not already installed; status 1 shows
                // ... until the worker's result comes back.
                if (mouseX >= getX && mouseX <= getX + getW && status == 0 && !alreadyHave && mouseY >= top + 15 && mouseY <= top + 35) {
                    status = 1;
                    new Thread(() -> {
                        String res = ModrinthAPI.installMod(info.projectId);
                        // The result is applied on the client thread: a message starting with Done
                        // marks success, anything else marks ERR and prints the message.
                        Minecraft.m_91087_().execute(() -> { if(res.startsWith("Done")) status = 2; else { status = 3; System.out.println(res); } });
                    }).start();
                    return true;
                }
                // The ? button opens the project's page for this id through the platform's URL
                // opener.
                if (mouseX >= infX && mouseX <= infX + infW && mouseY >= top + 15 && mouseY <= top + 35) {
                    String url = "https://modrinth.com/mod/" + info.projectId;
                    Util.m_137581_().m_137646_(url);
                    return true;
                }
            }
            // Returns false when no card button was hit.
            return false;
        }
        @Override public Component m_142172_() { return Component.m_237113_(info.title); }
    }
}
