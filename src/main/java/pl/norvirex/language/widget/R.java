package pl.norvirex.language.widget;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bck=0x7f020000;
        public static final int directory=0x7f020001;
        public static final int fileicon=0x7f020002;
        public static final int gradientbg=0x7f020003;
        public static final int green_tick=0x7f020004;
        public static final int ic_action_import_export=0x7f020005;
        public static final int ic_action_save=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int maindirectory=0x7f020008;
        public static final int pisa=0x7f020009;
        public static final int pisa2=0x7f02000a;
        public static final int pisa2xlarge=0x7f02000b;
        public static final int preferences_system=0x7f02000c;
        public static final int tick=0x7f02000d;
        public static final int wood=0x7f02000e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class id {
        public static final int LinearLayout2=0x7f090013;
        public static final int RelativeLayout1=0x7f090011;
        public static final int actions=0x7f090020;
        public static final int activeImage=0x7f090010;
        public static final int adView=0x7f090007;
        public static final int add=0x7f090038;
        public static final int answer1=0x7f09001c;
        public static final int answer2=0x7f09001b;
        public static final int answer3=0x7f09001d;
        public static final int backButton=0x7f090022;
        public static final int bottomPanel=0x7f09002e;
        public static final int buttonPanelQuiz=0x7f09001a;
        public static final int content=0x7f09002b;
        public static final int delete=0x7f090035;
        public static final int deleteGroup=0x7f090033;
        public static final int description=0x7f090021;
        public static final int edit=0x7f090032;
        public static final int export=0x7f090034;
        public static final int fileName=0x7f090018;
        public static final int fileNameCaption=0x7f090017;
        public static final int finishButton=0x7f09000c;
        public static final int groupName=0x7f090009;
        public static final int groupNameLabel=0x7f090008;
        public static final int header=0x7f090029;
        public static final int icon=0x7f090026;
        public static final int imageConfiguration=0x7f09002f;
        public static final int imageLayout=0x7f09000f;
        public static final int instruction=0x7f09000b;
        public static final int instructionText=0x7f090015;
        public static final int loadFile=0x7f090039;
        public static final int mainLanguage=0x7f090001;
        public static final int makeDefault=0x7f090031;
        public static final int markAsNotTaught=0x7f090037;
        public static final int markAsTaught=0x7f090036;
        public static final int name=0x7f090012;
        public static final int oldScore=0x7f090024;
        public static final int oldScoreDescription=0x7f090023;
        public static final int openWordList=0x7f090030;
        public static final int parent=0x7f09000e;
        public static final int parentLayout=0x7f09000d;
        public static final int phrase=0x7f090005;
        public static final int question=0x7f090019;
        public static final int restore=0x7f09003b;
        public static final int save=0x7f09003a;
        public static final int score=0x7f09001e;
        public static final int scrollView=0x7f090014;
        public static final int separatorEditText=0x7f090016;
        public static final int separatorText=0x7f090000;
        public static final int submitSettingsButton=0x7f090006;
        public static final int taughtImage=0x7f09001f;
        public static final int textView2=0x7f090002;
        public static final int textView3=0x7f090004;
        public static final int translatedLanguage=0x7f090003;
        public static final int translationText=0x7f090027;
        public static final int welcomeHeader=0x7f09000a;
        public static final int widgetWords=0x7f090025;
        public static final int wordOriginal=0x7f09002a;
        public static final int wordPhrase=0x7f09002d;
        public static final int wordText=0x7f090028;
        public static final int wordTranslation=0x7f09002c;
    }
    public static final class layout {
        public static final int addword=0x7f030000;
        public static final int addwordgroup=0x7f030001;
        public static final int configuration=0x7f030002;
        public static final int import_filelist=0x7f030003;
        public static final int import_rowfile=0x7f030004;
        public static final int import_settings=0x7f030005;
        public static final int quiz=0x7f030006;
        public static final int rowgroup=0x7f030007;
        public static final int rownew=0x7f030008;
        public static final int summary=0x7f030009;
        public static final int widget=0x7f03000a;
        public static final int wordgrouplist=0x7f03000b;
        public static final int wordlist=0x7f03000c;
        public static final int wordtest=0x7f03000d;
    }
    public static final class menu {
        public static final int contextmenugroups=0x7f080000;
        public static final int contextmenuwords=0x7f080001;
        public static final int groupmainmenu=0x7f080002;
        public static final int import_filelistmenu=0x7f080003;
        public static final int mainmenu=0x7f080004;
        public static final int wordmainmenu=0x7f080005;
    }
    public static final class string {
        public static final int activate=0x7f060000;
        public static final int adMobKey=0x7f060001;
        public static final int add=0x7f060002;
        public static final int addedGroupInfo=0x7f060003;
        public static final int addedWordInfo=0x7f060004;
        public static final int app_name=0x7f060005;
        public static final int back=0x7f060006;
        public static final int chooseCategory=0x7f060007;
        public static final int chooseFile=0x7f060008;
        public static final int chooseSeparator=0x7f060009;
        public static final int configuration=0x7f06000a;
        public static final int couldntRestoreFromSdCard=0x7f06000b;
        public static final int couldntSaveToSdCard=0x7f06000c;
        public static final int delete=0x7f06000d;
        public static final int doYouDeleteGroup=0x7f06000e;
        public static final int dontForgerAddingWidget=0x7f06000f;
        public static final int edit=0x7f060010;
        public static final int editedGroupInfo=0x7f060011;
        public static final int editedWordInfo=0x7f060012;
        public static final int elementDeleted=0x7f060013;
        public static final int empty=0x7f060014;
        public static final int exportFailed=0x7f060015;
        public static final int exportFile=0x7f060016;
        public static final int exportInstruction=0x7f060017;
        public static final int fileName=0x7f060018;
        public static final int finish=0x7f060019;
        public static final int groupName=0x7f06001a;
        public static final int importFailed=0x7f06001b;
        public static final int importFile=0x7f06001c;
        public static final int importInstruction=0x7f06001d;
        public static final int importValidation=0x7f06001e;
        public static final int imported=0x7f06001f;
        public static final int instructions=0x7f060020;
        public static final int markAsNotTaught=0x7f060021;
        public static final int markAsTaught=0x7f060022;
        public static final int markedAsTaught=0x7f060023;
        public static final int no=0x7f060024;
        public static final int openWordList=0x7f060025;
        public static final int restoreFromSdCard=0x7f060026;
        public static final int restoredFromSdCard=0x7f060027;
        public static final int save=0x7f060028;
        public static final int saveToSdCard=0x7f060029;
        public static final int saved=0x7f06002a;
        public static final int savedToSdCard=0x7f06002b;
        public static final int separator=0x7f06002c;
        public static final int textPhrase=0x7f06002d;
        public static final int textToTranslate=0x7f06002e;
        public static final int textTranslation=0x7f06002f;
        public static final int welcome=0x7f060030;
        public static final int welcomeHeader=0x7f060031;
        public static final int word_group_activated=0x7f060032;
        public static final int yes=0x7f060033;
        public static final int your_best_score_was=0x7f060034;
        public static final int your_score_is=0x7f060035;
    }
    public static final class style {
        public static final int ButtonText=0x7f070000;
        public static final int background=0x7f070001;
        public static final int mainBigText=0x7f070002;
        public static final int mainBiggerText=0x7f070003;
        public static final int rowSmallText=0x7f070004;
        public static final int rowStyle=0x7f070005;
        public static final int rowText=0x7f070006;
    }
    public static final class xml {
        public static final int widget_provider=0x7f040000;
    }
}
