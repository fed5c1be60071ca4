/*
 * Reads DataBase records from a URL stream into a caller-supplied array and records in spliter the
 * record index where each section starts.
 */
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ReadDataFile {

	int getin(URL url,DataBase[] inDB,int[] spliter) throws FileNotFoundException, MalformedURLException, IOException{
		int total=0;
		
		try(DataInputStream isbuf=new DataInputStream(url.openStream())){
			total=readf(isbuf,inDB,spliter);
			System.out.println("Total = "+total);
		}
		catch(IOException e){ System.out.println("File Read Error. "+e); }
		// Holds readf's section count, not its record count; an IOException is printed and yields
		// 0.
		return total;
	}

	int readf(DataInputStream isbuf,DataBase[] inDB,int[] spliter) throws IOException{
		int num=0;
		int total=0;
		int fb=0;
		// finput result: 0 = record read, 3 = section boundary, 1 = end of data
		while(true){
			DataBase DB=new DataBase();
			fb=DB.finput(isbuf,0);
			// Slots must be pre-filled, since R is stored even at a boundary or end.
			inDB[total].R=DB.R;
			if(fb==0){ total++; }
			if(fb==3){
				spliter[num]=total;
				inDB[total].option=DB.option;
				num++;	
			}
			if(fb==1) break;
		}
		// Closing entry marks the end of the last section, so spliter needs num+1 slots.
		spliter[num]=total;
		System.out.println("counter"+total);
		return num;
	}
}
